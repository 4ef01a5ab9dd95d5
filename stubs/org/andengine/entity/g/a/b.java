// Stand-in for the engine's sprite batch (obfuscated org.andengine.entity.g.a.b): collects regions with transforms and colours between d() and e(), then draws them together.
package org.andengine.entity.g.a;

import android.graphics.Canvas;
import android.graphics.Matrix;

import java.util.ArrayList;

import org.andengine.entity.g.RegionDrawer;
import org.andengine.opengl.texture.b_2;

public class b extends org.andengine.entity.a_2 {
    /** One region to draw: its local-to-batch transform (a, b, c, d, tx, ty as Entity.ac()), size and colour. */
    protected static final class Entry {
        org.andengine.opengl.texture.b.b region;
        final float[] transform = new float[6];
        float width;
        float height;
        float red;
        float green;
        float blue;
        float alpha;
    }

    protected final b_2 texture;
    protected final int capacity;
    private ArrayList<Entry> building = new ArrayList<Entry>();
    private ArrayList<Entry> committed = new ArrayList<Entry>();
    private final ArrayList<Entry> spare = new ArrayList<Entry>();
    private final Matrix matrix = new Matrix();
    private final float[] values = new float[9];
    private android.graphics.PorterDuff.Mode blendMode;

    public b(final b_2 texture, final int capacity, final org.andengine.opengl.a.e vertexBufferObjectManager) {
        super(0f, 0f);
        this.texture = texture;
        this.capacity = capacity;
    }

    /** Begins a new set of regions. */
    public void d() {
        this.spare.addAll(this.building);
        this.building.clear();
    }

    /** Ends the set: it is what the batch draws from now on. */
    public void e() {
        final ArrayList<Entry> drawn = this.committed;
        this.spare.addAll(drawn);
        drawn.clear();
        this.committed = this.building;
        this.building = drawn;
    }

    /** Adds the region placed, sized and turned like the entity, in a packed colour (org.andengine.util.adt.c.b). */
    public void a(final org.andengine.opengl.texture.b.b region, final org.andengine.entity.b_2 entity,
            final float packedColor) {
        final Entry entry = obtain(region, entity.I(), entity.K(), packedColor);
        if (entry != null) {
            System.arraycopy(entity.ac(), 0, entry.transform, 0, 6);
        }
    }

    /** Adds the region of the size with the transform (as Entity.ac()). */
    public void a(final org.andengine.opengl.texture.b.b region, final float width, final float height,
            final float[] transform, final float packedColor) {
        final Entry entry = obtain(region, width, height, packedColor);
        if (entry != null) {
            System.arraycopy(transform, 0, entry.transform, 0, 6);
        }
    }

    /** Adds the region with its bottom-left corner at (x, y), unturned. */
    public void b(final org.andengine.opengl.texture.b.b region, final float x, final float y, final float width,
            final float height, final float packedColor) {
        final Entry entry = obtain(region, width, height, packedColor);
        if (entry != null) {
            final float[] m = entry.transform;
            m[0] = 1f;
            m[1] = 0f;
            m[2] = 0f;
            m[3] = 1f;
            m[4] = x;
            m[5] = y;
        }
    }

    /** Sets the GL blend factors (see RegionDrawer.blendMode). */
    public void a(final int sourceFactor, final int destinationFactor) {
        this.blendMode = RegionDrawer.blendMode(sourceFactor, destinationFactor);
    }

    private Entry obtain(final org.andengine.opengl.texture.b.b region, final float width, final float height,
            final float packedColor) {
        if (this.building.size() >= this.capacity) {
            return null;
        }
        final Entry entry = this.spare.isEmpty() ? new Entry() : this.spare.remove(this.spare.size() - 1);
        entry.region = region;
        entry.width = width;
        entry.height = height;
        final int bits = Float.floatToRawIntBits(packedColor);
        final float alpha = ((bits >>> 24) & 0xFF) / 255f;
        // the colour comes premultiplied by alpha
        final float scale = alpha > 0f ? 1f / alpha : 0f;
        entry.alpha = alpha;
        entry.red = Math.min(1f, ((bits & 0xFF) / 255f) * scale);
        entry.green = Math.min(1f, (((bits >>> 8) & 0xFF) / 255f) * scale);
        entry.blue = Math.min(1f, (((bits >>> 16) & 0xFF) / 255f) * scale);
        this.building.add(entry);
        return entry;
    }

    @Override
    protected void drawSelf(final Canvas canvas) {
        if (this.committed.isEmpty()) {
            return;
        }
        canvas.save();
        // back to the batch's y-up frame
        canvas.translate(0f, this.O);
        canvas.scale(1f, -1f);
        final float alpha = V();
        for (final Entry entry : this.committed) {
            final float[] m = entry.transform;
            canvas.save();
            this.values[0] = m[0];
            this.values[1] = m[2];
            this.values[2] = m[4];
            this.values[3] = m[1];
            this.values[4] = m[3];
            this.values[5] = m[5];
            this.values[6] = 0f;
            this.values[7] = 0f;
            this.values[8] = 1f;
            this.matrix.setValues(this.values);
            canvas.concat(this.matrix);
            canvas.translate(0f, entry.height);
            canvas.scale(1f, -1f);
            RegionDrawer.draw(canvas, entry.region, 0f, 0f, entry.width, entry.height, entry.red * S(),
                    entry.green * T(), entry.blue * U(), entry.alpha * alpha, this.blendMode);
            canvas.restore();
        }
        canvas.restore();
    }
}
