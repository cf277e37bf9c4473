/*
 * Compiles three GLES2 shader programs from one vertex template and one fragment template. Each
 * State substitutes an expression for the LIGHT placeholder in the vertex shader and one for the
 * LIGHTMAP placeholder in the fragment shader. The fragment colour is the custom colour times the
 * base texture, times the lightmap factor, times the light value on RGB. build must run once a
 * GLES2 context exists, and it leaves the plain state in use.
 */
package app.core;

import com.zallavel.wrap.GlContext;
import com.zallavel.wrap.gl.RenderState;
import com.zallavel.wrap.gl.ShaderProgram;

/** The shader states of the GLES2 path: plain textured, lit, and lightmapped. */
public class ShaderStates {
    /**
     * These stay null until build runs on a GLES2 context and always stay null on GLES1, so apply
     * may only be called on them on the GLES2 path.
     */
    public static State unbindState, lightingState, lightmapState;

    private static final String VERTEX =
            "uniform mat4 u_MVPMatrix;uniform mat4 u_MVMatrix;uniform vec4 u_LightPosition;"
            + "attribute vec4 a_Position;attribute vec2 a_TexCoordinate;attribute vec3 a_Normal;attribute vec2 a_TexCoordinateLM;"
            + "varying vec2 v_Tex;varying vec2 v_TexLM;varying float v_Light;"
            + "void main(){v_Tex=a_TexCoordinate;v_TexLM=a_TexCoordinateLM;"
            + "v_Light=LIGHT;gl_Position=u_MVPMatrix*a_Position;}";
    private static final String FRAGMENT =
            "precision mediump float;uniform vec4 u_CustomColor;uniform sampler2D u_Texture0;uniform sampler2D u_Texture1;"
            + "varying vec2 v_Tex;varying vec2 v_TexLM;varying float v_Light;"
            + "void main(){gl_FragColor=u_CustomColor*texture2D(u_Texture0,v_Tex)*LIGHTMAP*vec4(v_Light,v_Light,v_Light,1.0);}";

    /** Builds the three states once the GLES2 context exists; GLES1 draws without them. */
    public static void build() {
        if (GlContext.version != RenderState.GlVersion.GLES2) return;
        unbindState = new State("1.0", "vec4(1.0)");
        // The light value is the dot product of the eye-space normal with the normalized negated
        // u_LightPosition, floored at 0.2. A normal along that vector gives 1, and any normal
        // facing away from it still gives 0.2.
        lightingState = new State("max(dot(normalize(mat3(u_MVMatrix)*a_Normal),normalize(-u_LightPosition.xyz)),0.2)", "vec4(1.0)");
        // Light stays at 1, and the second texture, sampled at the lightmap coordinates, scales
        // the colour instead.
        lightmapState = new State("1.0", "texture2D(u_Texture1,v_TexLM)");
        unbindState.apply();
    }

    public static class State {
        private final ShaderProgram program;

        State(String light, String lightmap) {
            // Both placeholders are swapped in by plain text replacement before compiling. The
            // expressions must therefore be valid GLSL inside main and may use only the attributes
            // and uniforms declared in the templates.
            program = new ShaderProgram(VERTEX.replace("LIGHT", light), FRAGMENT.replace("LIGHTMAP", lightmap),
                    new String[] {"a_Position", "a_TexCoordinate", "a_Normal", "a_TexCoordinateLM"},
                    new String[] {"u_MVPMatrix", "u_MVMatrix", "u_CustomColor", "u_LightPosition", "u_Texture0", "u_Texture1"});
        }

        public void apply() {
            program.use();
        }
    }
}
