/*
 * Keeps an ordered list of game objects for one layer and runs per-frame update, drawing and
 * collision over it. update walks the list backwards, calling update2 and recycling entries whose
 * isDone reports true; draw and postDraw isolate each entry's transform with a push and pop of the
 * matrix stack. Composite objects are flattened one level into their children wherever liveness or
 * collision matters, and a child counts as alive while its ticks are positive. The scratch lists
 * are fields reused on every call, so a list returned by collectAlive is overwritten by the next
 * query.
 */
package app.engine.core;

import app.entity.CompositeObject;
import app.entity.GameObject;
import app.gfx.MathUtil;

import com.zallavel.wrap.gl.RenderState;

import java.util.ArrayList;

public class EntityGroup {
    private ArrayList<GameObject> aliveEntities = new ArrayList<>();
    private ArrayList<GameObject> flatList = new ArrayList<>();
    private ArrayList<GameObject> nestedList = new ArrayList<>();
    private ArrayList<GameObject> entities = new ArrayList<>(100);

    /**
     * Only the children of a composite are considered, never the composite itself, and
     * grandchildren are not visited.
     */
    private ArrayList<GameObject> collectAlive() {
        aliveEntities.clear();
        for (int i = 0; i < entities.size(); ++i) {
            GameObject entity = entities.get(i);
            if (entity instanceof CompositeObject) {
                CompositeObject composite = (CompositeObject) entity;
                for (int j = 0; j < composite.children.size(); ++j) {
                    GameObject child = composite.children.get(j);
                    if (child.ticks > 0) {
                        aliveEntities.add(child);
                    }
                }
            } else if (entity.ticks > 0) {
                aliveEntities.add(entity);
            }
        }
        return aliveEntities;
    }

    public void reset() {
        for (int idx = 0; idx < entities.size(); ++idx) {
            entities.get(idx).recycle();
        }
        entities.clear();
    }

    /**
     * radiusSq is compared with the squared distance, so no square root is taken; with centre
     * (0,0) and radiusSq 25, an alive entity at (3,4) gives 9+16=25 and is hit. Hit entities get
     * ticks set to 0 but stay in the list.
     */
    public void removeNear(float cx, float cy, float radiusSq) {
        ArrayList<GameObject> alive = collectAlive();
        for (int idx = 0; idx < alive.size(); ++idx) {
            GameObject entity = alive.get(idx);
            float dx = entity.x - cx;
            float dy = entity.y - cy;
            if (dx * dx + dy * dy <= radiusSq) {
                entity.ticks = 0;
            }
        }
    }

    // Tests every visible member of this group against every visible member of the other one
    // (composites are flattened) and lets overlapping pairs damage each other.
    public void attach(EntityGroup other) {
        nestedList.clear();
        for (int idx = entities.size() - 1; idx >= 0; --idx) {
            GameObject entity = entities.get(idx);
            int k;
            flatList.clear();
            if (entity instanceof CompositeObject) {
                ArrayList list = ((CompositeObject) entity).children;
                for (k = 0; k < list.size(); ++k) {
                    flatList.add((GameObject) list.get(k));
                }
            } else {
                flatList.add(entity);
            }
            int aIdx;
            for (aIdx = flatList.size() - 1; aIdx >= 0; --aIdx) {
                GameObject member = flatList.get(aIdx);
                // On this group's side only each member's hidden flag is checked; on the other
                // group's side both the container and each member must be visible.
                if (!member.hidden) {
                    float aTop = member.y + member.bottom;
                    float aBottom = member.y + member.top;
                    float aLeft = member.x + member.left;
                    float aRight = member.x + member.right;
                    for (int otherIdx = other.entities.size() - 1; otherIdx >= 0; --otherIdx) {
                        GameObject otherEntity = other.entities.get(otherIdx);
                        if (!otherEntity.hidden) {
                            nestedList.clear();
                            if (otherEntity instanceof CompositeObject) {
                                ArrayList list = ((CompositeObject) otherEntity).children;
                                for (k = 0; k < list.size(); ++k) {
                                    nestedList.add((GameObject) list.get(k));
                                }
                            } else {
                                nestedList.add(otherEntity);
                            }
                            for (k = nestedList.size() - 1; k >= 0; --k) {
                                GameObject otherMember = nestedList.get(k);
                                if (!otherMember.hidden) {
                                    float bTop = otherMember.y + otherMember.bottom;
                                    float bBottom = otherMember.y + otherMember.top;
                                    float bLeft = otherMember.x + otherMember.left;
                                    float bRight = otherMember.x + otherMember.right;
                                    // Touching edges count as overlap: with aRight 5 and bLeft 5,
                                    // aRight < bLeft is false, so the pair still collides. Ticks
                                    // are checked for each pair, so a member whose ticks reach
                                    // zero earlier in the pass takes part in no further pairs.
                                    if (member.ticks > 0 && otherMember.ticks > 0 &&
                                            !(aBottom < bTop) && !(aTop > bBottom) &&
                                            !(aRight < bLeft) && !(aLeft > bRight)) {
                                        // Health is captured before the first damage call, so each
                                        // side is hurt by the other's health as it stood before
                                        // the exchange, whatever the call order.
                                        int oldHealth = member.health;
                                        member.damage(otherMember, otherMember.health);
                                        otherMember.damage(member, oldHealth);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    public void add(GameObject gameObject) {
        entities.add(gameObject);
    }

    public GameObject pickRandomAlive() {
        ArrayList<GameObject> alive = collectAlive();
        // Returns null when no entity or child is alive; otherwise the index comes from
        // MathUtil.randomInt over 0 and size-1.
        if (alive.isEmpty()) return null;
        return alive.get(MathUtil.randomInt(0, alive.size() - 1));
    }

    public boolean isEmpty() {
        return entities.isEmpty();
    }

    public void draw() {
        for (int i = 0; i < entities.size(); ++i) {
            RenderState.pushMatrix();
            entities.get(i).render2();
            RenderState.popMatrix();
        }
    }

    public void postDraw() {
        for (int i = 0; i < entities.size(); ++i) {
            RenderState.pushMatrix();
            entities.get(i).renderBounds();
            RenderState.popMatrix();
        }
    }

    public void update() {
        // Iterating backwards keeps remove(i) from shifting entries that have not been visited
        // yet, so none is skipped.
        for (int i = entities.size() - 1; i >= 0; --i) {
            GameObject entity = entities.get(i);
            entity.update2();
            if (entity.isDone()) {
                entities.remove(i);
                entity.recycle();
            }
        }
    }
}
