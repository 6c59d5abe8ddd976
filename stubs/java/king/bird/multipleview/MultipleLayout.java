/*
 * Stand-in for the MultipleLayout library (not served here): a page-state container. Its children
 * from the layout XML are the content; it makes its own error view in code (a message and a "重新加载"
 * button), which showError() lays over the content and showContent() takes away. The button calls
 * the listener set with setOnRetryClickListener.
 */
package king.bird.multipleview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MultipleLayout extends FrameLayout {

    private final LinearLayout errorView;
    private View.OnClickListener retryListener;

    public MultipleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        errorView = new LinearLayout(context);
        errorView.setOrientation(LinearLayout.VERTICAL);
        errorView.setGravity(Gravity.CENTER);
        errorView.setBackgroundColor(Color.WHITE);
        errorView.setClickable(true);
        TextView message = new TextView(context);
        message.setText("加载失败，请检查网络");
        message.setTextColor(Color.DKGRAY);
        Button retry = new Button(context);
        retry.setText("重新加载");
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retryListener != null) {
                    retryListener.onClick(v);
                }
            }
        });
        errorView.addView(message);
        errorView.addView(retry);
        errorView.setVisibility(GONE);
    }

    public void setOnRetryClickListener(View.OnClickListener retryListener) {
        this.retryListener = retryListener;
    }

    /** Takes the error view away, uncovering the content. */
    public void showContent() {
        errorView.setVisibility(GONE);
    }

    /** Lays the error view over the content, which keeps its own state underneath. */
    public void showError() {
        if (errorView.getParent() == null) {
            addView(errorView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        errorView.bringToFront();
        errorView.setVisibility(VISIBLE);
    }
}
