/*
 * Every builder call appends a row to one of the lists and returns that row's index, and bytes
 * writes the lists as tables in a fixed order. Indices are plain positions, so callers must pass
 * the numbers the calls return, and rows can't be removed or reordered.
 */
import java.util.ArrayList;
import java.util.List;

/**
 * The tables SpriteAnimado.loadSprite reads, built from a readable description:
 *   Sprite s = new Sprite(pivot);                  // params[0], an SC anchor (e.g. SC.M_CB = 33)
 *   int r = s.rect(x, y, w, h);                    // a rectangle of the tile image
 *   int f = s.frame(w, h, offx, offy, r, 0, 0);    // size, offset, then [rect, x, y] per piece
 *   s.ref(f, slot, frame, x, y);                   // takerefs: paint sprite_refs[slot] at frame f
 *   int a = s.anim(100, f0, f1);                   // frames, each shown 100 ms (0 = hold)
 *   int st = s.state(a, 0, next, ev1, ev2...);     // animation, transform, state after the
 *                                                  // animation, then the state per event 1, 2...
 *   byte[] b = s.bytes();                          // for Pack.sprite / Pack.group
 * strip(pivot, w, h, n): n frames of w x h, frame i the cell at x = i*w of a horizontal strip
 * (Shapes.strip draws the matching image); add anims and states after.
 */
class Sprite {
    final int pivot;
    final List<int[]> rects = new ArrayList<>(), frames = new ArrayList<>(), sizes = new ArrayList<>(),
            offsets = new ArrayList<>(), refs = new ArrayList<>(), anims = new ArrayList<>(),
            times = new ArrayList<>(), states = new ArrayList<>(), nexts = new ArrayList<>();

    Sprite(int pivot) { this.pivot = pivot; }

    static Sprite strip(int pivot, int w, int h, int n) {
        Sprite s = new Sprite(pivot);
        for (int i = 0; i < n; i++) s.frame(w, h, 0, 0, s.rect(i * w, 0, w, h), 0, 0);
        return s;
    }

    int rect(int x, int y, int w, int h) { rects.add(new int[] { x, y, w, h }); return rects.size() - 1; }

    /**
     * pieces holds [rect, x, y] triples and is stored as passed.
     */
    int frame(int w, int h, int offx, int offy, int... pieces) {
        frames.add(pieces); sizes.add(new int[] { w, h }); offsets.add(new int[] { offx, offy });
        return frames.size() - 1;
    }

    Sprite ref(int frame, int slot, int refFrame, int x, int y) {
        while (refs.size() <= frame) refs.add(null);
        // Missing rows up to frame are filled with null, and a further ref on the same frame is
        // appended to its row, four values per ref.
        int[] old = refs.get(frame), add = { slot, refFrame, x, y };
        refs.set(frame, old == null ? add : Enc.cat2(old, add));
        return this;
    }

    int anim(int ms, int... frameList) {
        int[] t = new int[frameList.length];
        // Every frame gets the same ms; 0 holds the frame.
        java.util.Arrays.fill(t, ms);
        return anim(frameList, t);
    }

    int anim(int[] frameList, int[] ms) { anims.add(frameList); times.add(ms); return anims.size() - 1; }

    int state(int anim, int transform, int... next) {
        states.add(new int[] { anim, transform }); nexts.add(next);
        return states.size() - 1;
    }

    static int[][] rows(List<int[]> l) { return l.toArray(new int[0][]); }

    byte[] bytes() {
        if (states.isEmpty()) PackBuilder.fail("sprite without states");
        while (!refs.isEmpty() && refs.size() < frames.size()) refs.add(null);
        // Rects, frames, sizes and times are written with width 2 and the other tables with width
        // 1, in the order the javadoc's reader takes them.
        return Enc.cat(Enc.line(1, pivot), Enc.square(2, rows(rects)), Enc.square(2, rows(frames)),
                Enc.square(2, rows(sizes)), Enc.square(1, rows(offsets)), Enc.square(1, rows(refs)),
                Enc.square(1, rows(anims)), Enc.square(2, rows(times)), Enc.square(1, rows(states)),
                Enc.square(1, rows(nexts)));
    }
}
