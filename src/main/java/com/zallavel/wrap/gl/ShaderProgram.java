/*
 * Compiles a vertex and a fragment shader, attaches them, binds each attribute name to its array
 * index, links, and records the uniform locations found. use makes the program current and enables
 * all its attribute arrays. It also points every sampler uniform whose name starts with u_Texture
 * at the unit given by the digit after that prefix. current records the last program used.
 */
package com.zallavel.wrap.gl;

import com.zallavel.wrap.GlWrapper;
import com.zallavel.wrap.Log;

import java.util.HashMap;

/** A linked GLES2 program with the locations of its named attributes and uniforms. */
public class ShaderProgram {
	public static ShaderProgram current;

	public HashMap<String, Integer> attributes = new HashMap<>();
	public HashMap<String, Integer> uniforms = new HashMap<>();
	private final int program;

	public ShaderProgram(String vertexSource, String fragmentSource, String[] attributeNames, String[] uniformNames) {
		program = GlWrapper.createProgram();
		GlWrapper.attachShader(program, compile(35633, vertexSource)); // GL_VERTEX_SHADER
		GlWrapper.attachShader(program, compile(35632, fragmentSource)); // GL_FRAGMENT_SHADER
		for (int i = 0; i < attributeNames.length; i++) {
			// Locations are bound before linking because binding only takes effect at link time;
			// attributeNames[0] gets location 0.
			GlWrapper.bindAttribLocation(program, i, attributeNames[i]);
			attributes.put(attributeNames[i], i);
		}
		GlWrapper.linkProgram(program);
		for (String name : uniformNames) {
			int location = GlWrapper.getUniformLocation(program, name);
			// Names the linked program lacks, or that the driver dropped as unused, return -1 and
			// are left out, so hasUniform reports false for them.
			if (location >= 0) uniforms.put(name, location);
		}
	}

	private static int compile(int type, String source) {
		int shader = GlWrapper.createShader(type);
		GlWrapper.shaderSource(shader, source);
		GlWrapper.compileShader(shader);
		String log = GlWrapper.getShaderInfoLog(shader);
		// A non-empty compile log is reported as an error; the shader id is returned either way.
		if (log != null && log.length() > 0) Log.error("Shader", log);
		return shader;
	}

	public boolean hasUniform(String name) {
		return uniforms.containsKey(name);
	}

	public boolean hasAttribute(String name) {
		return attributes.containsKey(name);
	}

	/** Makes this the current program and enables its attribute arrays. */
	public void use() {
		GlWrapper.useProgram(program);
		for (int location : attributes.values()) {
			GlWrapper.enableVertexAttribArray(location);
		}
		for (String name : uniforms.keySet()) {
			// charAt(9) is the character right after the u_Texture prefix, so u_Texture1 is set to
			// unit 1.
			if (name.startsWith("u_Texture")) GlWrapper.uniform1i(uniforms.get(name), name.charAt(9) - '0');
		}
		current = this;
	}
}
