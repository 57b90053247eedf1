/*
 * Builds a popup view with four buttons that copy a request row's text to the clipboard. initViews
 * tags the buttons 0 to 3 and registers this object as their shared listener. onClick reads the
 * tag to choose the url, the params, the result, or all four fields. The holder's TextViews are
 * read at click time, not when the popup is built.
 */
package qxyx.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import qxyx.adapter.RequestDataAdapter;
import qxyx.clipboard.ClipboardHelper;
import util.ResourceHelper;

public class CopyPopup implements View.OnClickListener {
    public ClipboardHelper clipboard;
    public Button copyAllButton;
    public Button copyParamsButton;
    public Button copyResultButton;
    public Button copyUrlButton;
    public RequestDataAdapter.ViewHolder holder;
    /**
     * Root of the inflated layout that holds the four buttons.
     */
    public View popupView;

    public CopyPopup(Context context, RequestDataAdapter.ViewHolder viewHolder) {
        this.holder = viewHolder;
        clipboard = new ClipboardHelper(context);
        initViews(context);
    }

    public final void initViews(Context context) {
        popupView = LayoutInflater.from(context).inflate(ResourceHelper.getLayoutId("dalvotor_common_data_copy_pop"), null);
        copyUrlButton = (Button) popupView.findViewById(ResourceHelper.getId("dalvotor_common_request_copy_url"));
        copyParamsButton = (Button) popupView.findViewById(ResourceHelper.getId("dalvotor_common_request_copy_params"));
        copyResultButton = (Button) popupView.findViewById(ResourceHelper.getId("dalvotor_common_request_copy_result"));
        copyAllButton = (Button) popupView.findViewById(ResourceHelper.getId("dalvotor_common_request_copy_all"));
        copyUrlButton.setTag(0);
        copyParamsButton.setTag(1);
        copyResultButton.setTag(2);
        copyAllButton.setTag(3);
        copyUrlButton.setOnClickListener(this);
        copyParamsButton.setOnClickListener(this);
        copyResultButton.setOnClickListener(this);
        copyAllButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The tags set in initViews: 0 copies the url, 1 the params, 2 the result, and 3
        // everything. Any other tag copies nothing.
        switch ((Integer) view.getTag()) {
            case 0:
                clipboard.copyText(holder.urlView.getText() + "");
                return;
            case 1:
                clipboard.copyText(holder.paramsView.getText() + "");
                return;
            case 2:
                clipboard.copyText(holder.resultView.getText() + "");
                return;
            case 3:
                // Joins type, url, params and result in that order, one per line, e.g.
                // "GET\nurl\nparams\nresult".
                clipboard.copyText(holder.typeView.getText() + "\n" + holder.urlView.getText() + "\n" + holder.paramsView.getText() + "\n" + holder.resultView.getText());
                return;
            default:
                return;
        }
    }
}
