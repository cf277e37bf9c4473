/*
 * Refreshes the nine models first, then lightmap A, then lightmap B, each lightmap getting its
 * texture refreshed and its second UV set loaded into a Mesh. A change of context number starts
 * the sequence over, and getProgress reports the fraction done in the given context.
 */
package app.gfx;

import app.core.Texture;

/**
 * The game's meshes: enemies, bosses and the menu terrain's lightmaps. Like Assets, it loads one
 * item per loadStep for the current GL context.
 */
public class GfxAssets {
    public static final Model bronzeCoin = new Model("mdl/bronze.obj"), silverCoin = new Model("mdl/silver.obj"),
            goldCoin = new Model("mdl/gold.obj"), gem = new Model("mdl/gem.obj"),
            bossOne = new Model("mdl/boss_one.obj"), bossTwo = new Model("mdl/boss_two.obj"),
            bossThree = new Model("mdl/boss_three.obj"), bossFour = new Model("mdl/boss_four.obj"),
            bossTwoMinion = new Model("mdl/boss_two_minion.obj");

    /** A lightmap texture with the second set of texture coordinates it is mapped by. */
    public static class Lightmap {
        public final Texture texture;
        public final String uvPath;
        public Mesh material;

        Lightmap(String texture, String uvPath) {
            this.texture = new Texture(texture);
            this.uvPath = uvPath;
        }
    }

    public static final Lightmap lightmapA = new Lightmap("img/lightmap_a.png", "mdl/terrain_lm.obj"),
            lightmapB = new Lightmap("img/lightmap_b.png", "mdl/terrain_lm.obj");

    private static final Model[] ALL = {bronzeCoin, silverCoin, goldCoin, gem, bossOne, bossTwo, bossThree,
            bossFour, bossTwoMinion};
    private static int context = -1, next;

    /** Loads the next item in the GL context ctx; true once every item is loaded there. */
    public static boolean loadStep(int ctx) {
        // A different ctx restarts at item 0, so every item is loaded again for it.
        if (context != ctx) {
            context = ctx;
            next = 0;
        }
        int count = ALL.length + 2;
        if (next < ALL.length) {
            ALL[next].refresh();
        } else if (next < count) {
            Lightmap lightmap = next == ALL.length ? lightmapA : lightmapB;
            lightmap.texture.refresh();
            lightmap.material = ObjLoader.loadPartial(Model.read(lightmap.uvPath));
        }
        // next stops at count, so later calls load nothing and keep returning true; with nine
        // models count is 11, and the call that loads lightmap B returns true.
        if (next < count) next++;
        return next >= count;
    }

    public static float getProgress(int ctx) {
        // 0 until loading has begun in ctx; after 5 steps it is 5/11.
        return context != ctx ? 0 : next / (float) (ALL.length + 2);
    }
}
