/*
 * Robolectric tests of two custom views. SimpleViewPagerIndicator is checked through the tabs it
 * builds from titles, the indicator line it draws while the pager scrolls, and its tab clicks.
 * SwitchIconWithText is checked through the icon and text colour it swaps when checked. LineCanvas
 * records the translate and drawLine calls instead of painting, so the line's geometry and colour
 * can be asserted.
 */
package com.norrolor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadavan.vanrun.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class LibraryViewsTest {

    /** Keeps where the indicator line was put: the last translation and the line drawn there. */
    private static class LineCanvas extends Canvas {
        /**
         * Holds only the most recent translate and drawLine values; each draw overwrites them, and
         * neither override calls the superclass.
         */
        float dx, dy, x1, x2;
        int color;

        @Override
        public void translate(float x, float y) {
            dx = x;
            dy = y;
        }

        @Override
        public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
            x1 = startX;
            x2 = stopX;
            color = paint.getColor();
        }
    }

    @Test
    public void indicatorTabsAndLineFollowTitlesAndScroll() {
        SimpleViewPagerIndicator indicator = new SimpleViewPagerIndicator(RuntimeEnvironment.getApplication());
        indicator.setTitles(new String[]{"Day", "Week", "Month"});
        // Measuring exactly 300 by 60 splits the width over three titles, giving the 100 px tab
        // width checked below.
        indicator.measure(makeMeasureSpec(300, EXACTLY), makeMeasureSpec(60, EXACTLY));
        indicator.layout(0, 0, 300, 60);
        assertEquals(3, indicator.getChildCount());
        assertEquals("Week", indicator.getTextView(1).getText().toString());
        assertEquals(100, indicator.getTextView(1).getWidth());

        LineCanvas canvas = new LineCanvas();
        indicator.draw(canvas);
        assertEquals(0f, canvas.dx, 0f);
        // A height of 60 and a translation of 58 mean the line sits 2 px above the bottom; it
        // spans from 0 to one tab width, 100.
        assertEquals(58f, canvas.dy, 0f);
        assertEquals(0f, canvas.x1, 0f);
        assertEquals(100f, canvas.x2, 0f);
        // This is the default indicator colour, since setIndicatorColor has not been called yet.
        assertEquals(0xff1d9db0, canvas.color);

        // Position 1 at offset 0.5 moves the line to (1 + 0.5) × 100 = 150, and its length stays
        // one tab, 100.
        indicator.scroll(1, 0.5f);
        indicator.setIndicatorColor(0xffff0000);
        indicator.draw(canvas);
        assertEquals(150f, canvas.dx, 0f);
        assertEquals(100f, canvas.x2, 0f);
        assertEquals(0xffff0000, canvas.color);

        // A one-element array lets the anonymous listener write the position back; -1 means no
        // click arrived.
        final int[] clicked = {-1};
        indicator.setIndicatorOnClickListener(new SimpleViewPagerIndicator.IndicatorOnClickListener() {
            @Override
            public void onClick(View view, int position) {
                clicked[0] = position;
            }
        });
        // Clicking the third tab must reach the listener with index 2.
        indicator.getTextView(2).performClick();
        assertEquals(2, clicked[0]);

        // New titles replace the tabs.
        indicator.setTitles(new String[]{"Chart", "List"});
        // The old tabs are replaced, not added to: there are two children, not five.
        assertEquals(2, indicator.getChildCount());
        assertEquals("List", indicator.getTextView(1).getText().toString());
    }

    /**
     * The titles are set after layout, and the line still spans 300 / 2 = 150 with no second
     * measure or layout call.
     */
    @Test
    public void indicatorLaidOutBeforeItsTitlesSpansItsLineOverOneTab() {
        SimpleViewPagerIndicator indicator = new SimpleViewPagerIndicator(RuntimeEnvironment.getApplication());
        indicator.measure(makeMeasureSpec(300, EXACTLY), makeMeasureSpec(60, EXACTLY));
        indicator.layout(0, 0, 300, 60);
        indicator.setTitles(new String[]{"Chart", "List"});
        LineCanvas canvas = new LineCanvas();
        indicator.draw(canvas);
        assertEquals(150f, canvas.x2, 0f);
    }

    @Test
    public void switchIconWithTextSwapsIconAndTextColour() {
        Context context = RuntimeEnvironment.getApplication();
        // The attributes are built in code, giving the normal and highlight icons, colours, label
        // and a 20 px text size.
        SwitchIconWithText view = new SwitchIconWithText(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.icon_normal, "@drawable/icon_step_normal")
                .addAttribute(R.attr.icon_highLight, "@drawable/icon_time_normal")
                .addAttribute(R.attr.text_color_normal, "#ff666666")
                .addAttribute(R.attr.text_color_highLight, "#ff1d9db0")
                .addAttribute(R.attr.text, "Steps")
                .addAttribute(R.attr.text_size, "20px")
                .build());
        ImageView icon = (ImageView) view.findViewById(R.id.imageview);
        TextView text = (TextView) view.findViewById(R.id.textview);
        assertEquals("Steps", text.getText().toString());
        assertEquals(20f, text.getTextSize(), 0f);
        assertEquals(0xff666666, text.getCurrentTextColor());
        // The icon is compared through its bitmap with assertSame, so it must show the same image
        // object as the named drawable.
        assertSame(bitmap(context.getDrawable(R.drawable.icon_step_normal)), bitmap(icon.getDrawable()));

        // Checking switches to the highlight colour and icon, and unchecking restores both.
        view.setChecked(true);
        assertEquals(true, view.isChecked());
        assertEquals(0xff1d9db0, text.getCurrentTextColor());
        assertSame(bitmap(context.getDrawable(R.drawable.icon_time_normal)), bitmap(icon.getDrawable()));

        view.setChecked(false);
        assertEquals(0xff666666, text.getCurrentTextColor());
        assertSame(bitmap(context.getDrawable(R.drawable.icon_step_normal)), bitmap(icon.getDrawable()));

        // Without colours in XML the label is black, and the highlight blue when checked.
        SwitchIconWithText plain = new SwitchIconWithText(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.text, "Time").build());
        TextView label = (TextView) plain.findViewById(R.id.textview);
        assertEquals(0xff000000, label.getCurrentTextColor());
        plain.setChecked(true);
        assertEquals(0xff1d9db0, label.getCurrentTextColor());
    }

    /**
     * The cast means any drawable that is not a BitmapDrawable fails the test with a
     * ClassCastException.
     */
    private static Object bitmap(Object drawable) {
        return ((BitmapDrawable) drawable).getBitmap();
    }
}
