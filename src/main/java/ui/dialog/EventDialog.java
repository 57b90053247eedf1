/*
 * Builds a dialog's view tree in code rather than from a layout file. The constructor creates
 * every view through initViews, and buildView then gives them layout parameters, styling and
 * nesting, and returns the root. The card is a white RelativeLayout with rounded corners and a
 * fixed height. Inside it, a ScrollView holds the title and message and sits above a
 * one-pixel-high divider, which sits above a confirm text button pinned to the card's bottom.
 * buildView does not call setContentView, so the caller must attach the returned root. The views
 * are public fields, so callers can change texts or listeners after building.
 */
package ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import util.DpUtil;

public class EventDialog extends Dialog {

    public TextView confirmButton;

    public TextView messageView;

    public TextView titleView;

    public RelativeLayout contentCard;

    public GradientDrawable cardBackground;

    public View divider;

    public Context context;

    public LinearLayout footer;

    public RelativeLayout scrollContainer;

    public RelativeLayout closeArea;

    public ScrollView scrollView;

    public LinearLayout root;

    /**
     * After construction the views exist but have no layout parameters or parent until buildView
     * runs.
     */
    public EventDialog(Context context) {
        super(context);
        this.context = context;
        initViews(context);
    }

    /**
     * Ids must be set before the rules that refer to them: the confirm button's id before the
     * divider's ABOVE rule, and the divider's id before the scroll view's ABOVE rule and the
     * footer's BELOW rule. A second call adds the same children again, and addView throws
     * IllegalStateException for a view that already has a parent.
     */
    public View buildView() {
        LinearLayout.LayoutParams RootParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        root.setLayoutParams(RootParams);
        root.setOrientation(LinearLayout.VERTICAL);
        // A fully transparent root leaves only the card visible.
        root.setBackgroundColor(Color.parseColor("#00000000"));

        RelativeLayout.LayoutParams rlClseParams =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        closeArea.setLayoutParams(rlClseParams);
        closeArea.setGravity(Gravity.RIGHT);

        ViewGroup.LayoutParams imageParams =
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);


        ViewGroup.LayoutParams fillParams =
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        RelativeLayout.LayoutParams relativeParams =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DpUtil.toPx(context, 300));
        relativeParams.setMargins(0, DpUtil.toPx(context, 10), 0, 0);
        contentCard.setLayoutParams(relativeParams);
        cardBackground.setColor(Color.parseColor("#FFFFFF"));
        // The GradientDrawable gives the white card 10dp rounded corners.
        cardBackground.setCornerRadius(DpUtil.toPx(context, 10));
        contentCard.setBackground(cardBackground);



        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        // Pinned to the card's bottom, so the divider and scroll view stack upward from it.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.setMargins(0, 0, 0, 0);
        confirmButton.setLayoutParams(layoutParams);
        confirmButton.setGravity(Gravity.CENTER);
        confirmButton.setPadding(DpUtil.toPx(context, 14), DpUtil.toPx(context, 14),
                DpUtil.toPx(context, 14), DpUtil.toPx(context, 14));
        confirmButton.setText("事件");
        confirmButton.setTextColor(Color.parseColor("#FD9027"));
        confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // The id is generated at runtime because the views come from no layout file, and
        // RelativeLayout rules can only refer to views that have ids.
        int confirmId = View.generateViewId();
        confirmButton.setId(confirmId);

        RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DpUtil.toPx(context, 1));
        lineParams.addRule(RelativeLayout.ABOVE, confirmButton.getId());
        lineParams.setMargins(0, DpUtil.toPx(context, 10), 0, 0);
        divider.setLayoutParams(lineParams);
        divider.setBackgroundColor(Color.parseColor("#CCCCCC"));
        divider.setId(View.generateViewId());

        scrollView.setLayoutParams(fillParams);
        RelativeLayout.LayoutParams layoutParamss =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        // The scroll view fills the card above the divider, so long text scrolls while the divider
        // and button stay in place.
        layoutParamss.addRule(RelativeLayout.ABOVE, divider.getId());
        scrollView.setLayoutParams(layoutParamss);
        scrollContainer.setLayoutParams(fillParams);

        RelativeLayout.LayoutParams layoutParamsTitle =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParamsTitle.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // The title is pinned to the top of the scroll container, 20dp down.
        layoutParamsTitle.setMargins(0,DpUtil.toPx(context, 20),0,0);
        titleView.setGravity(Gravity.CENTER);
        int titleId = View.generateViewId();
        titleView.setId(titleId);
        titleView.setLayoutParams(layoutParamsTitle);
        titleView.setText("标题");
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);


        RelativeLayout.LayoutParams layoutParamsMessage =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        // The message goes below the title, centred, with 16dp margins on both sides, and wraps
        // inside that width.
        layoutParamsMessage.addRule(RelativeLayout.BELOW, titleView.getId());
        layoutParamsMessage.setMargins(DpUtil.toPx(context, 16), DpUtil.toPx(context, 10),
                DpUtil.toPx(context, 16), 0);
        layoutParamsMessage.addRule(RelativeLayout.CENTER_HORIZONTAL);
        messageView.setLayoutParams(layoutParamsMessage);
        messageView.setText("内容");
        messageView.setTextColor(Color.parseColor("#696969"));
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);




        RelativeLayout.LayoutParams btnLayoutParam =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        btnLayoutParam.addRule(RelativeLayout.BELOW, divider.getId());
        btnLayoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        btnLayoutParam.setMargins(0, 0, 0, 0);
        footer.setOrientation(LinearLayout.HORIZONTAL);
        footer.setLayoutParams(btnLayoutParam);

        // GONE takes no layout space, unlike INVISIBLE.
        footer.setVisibility(View.GONE);

        contentCard.addView(scrollView);
        // A ScrollView takes only one direct child, so the title and message sit inside
        // scrollContainer rather than in the scroll view itself.
        scrollView.addView(scrollContainer);
        scrollContainer.addView(titleView);
        scrollContainer.addView(messageView);
        contentCard.addView(divider);
        contentCard.addView(confirmButton);

        root.addView(contentCard);
        return root;
    }

    /**
     * final stops subclasses from overriding a method that the constructor calls before the
     * subclass's own fields are set.
     */
    public final void initViews(Context context) {

        root = new LinearLayout(context);
        closeArea = new RelativeLayout(context);
        ImageView btnClose = new ImageView(context);
        contentCard = new RelativeLayout(context);
        scrollContainer = new RelativeLayout(context);
        scrollView = new ScrollView(context);
        titleView = new TextView(context);
        messageView = new TextView(context);
        TextView yesBtn = new TextView(context);
        TextView noBtn = new TextView(context);
        confirmButton = new TextView(context);
        footer = new LinearLayout(context);
        divider = new View(context);
        cardBackground = new GradientDrawable();
    }
}
