// Stand-in for ProgressLayout (co.mobiwise.library): a bar that fills the loaded share of its width.
package co.mobiwise.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ProgressLayout extends View {

    private final Paint paint = new Paint();
    private int maxProgress = 100;
    private int currentProgress;

    public ProgressLayout(Context context) {
        this(context, null);
    }

    public ProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The bar is always dark gray here, and XML attributes are ignored; the library reads its
        // loaded and empty colors from them.
        paint.setColor(Color.DKGRAY);
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    public void setCurrentProgress(int currentProgress) {
        this.currentProgress = currentProgress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (maxProgress > 0) {
            canvas.drawRect(0, 0, getWidth() * Math.min(currentProgress, maxProgress) / (float) maxProgress,
                    getHeight(), paint);
        }
    }
}
