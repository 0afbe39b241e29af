// Stand-in for co.ceryle.radiorealbutton.library.RadioRealButton (RadioRealButton), written from this app's callers.
package co.ceryle.radiorealbutton.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Button of a RadioRealButtonGroup: an image followed by the android:text label, centred. */
public class RadioRealButton extends LinearLayout {
    private final ImageView imageView;

    public RadioRealButton(Context context) {
        this(context, null);
    }

    public RadioRealButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        imageView = new ImageView(context);
        addView(imageView);
        TextView textView = new TextView(context);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        textView.setText(a.getText(0));
        a.recycle();
        addView(textView);
    }

    public ImageView getImageView() {
        return imageView;
    }
}
