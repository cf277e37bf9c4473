/*
 * Holds one level's stored result: score, streak, distance, damage and flags. Its ratio is also
 * reported as a whole percent.
 */
package app.stage;

public class Shot {

	public Scene.Level source;
	public int totalScore;
	public int streak;
	public float distance;
	public int damage;
	public boolean perfect;
	public boolean enabled;
	public String tag;

	public float ratio;

	public boolean destroyed;
	public boolean active;
	public boolean initialized;


	public Shot() {
		totalScore = 0;
		streak = 0;
		distance = 0;
		damage = 0;
		perfect = false;
		enabled = false;
	}

	/**
	 * The cast truncates, so a ratio of 0.857 gives 85.
	 */
	public int getPercent() {
		return (int)(ratio * 100);
	}


}
