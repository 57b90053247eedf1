/*
 * Shows a titled tip dialog whose close, confirm and cancel buttons each cancel the dialog and
 * then run an optional callback. The layout is inflated with the PluginApi context, and its views
 * and style are resolved through ResourceHelper. The two constructor flags decide whether the
 * close icon and the cancel button with its line are shown. Text setters ignore empty input, and
 * neither back presses nor outside touches dismiss the dialog.
 */
package qxyx.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvanor.framework.plugin.PluginApi;
import util.ResourceHelper;

public class TipsDialog extends Dialog {
	public ImageView closeView;
	public TextView titleView;
	public TextView contentView;
	public TextView confirmView;
	public TextView cancelView;

	public ConfirmCallback confirmCallback;
	public CloseCallback closeCallback;
	public CancelCallback cancelCallback;


	/**
	 * showClose and showCancel are unboxed, so both must be non-null; passing null throws a
	 * NullPointerException.
	 */
	public TipsDialog(Context context, Boolean showClose,Boolean showCancel) {
		super(context, ResourceHelper.getResourceId("dalvotorDialog", "style"));
		setCanceledOnTouchOutside(false);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Inflation uses the plugin's context rather than the dialog's, so the layout's resources
		// come from that context.
		LayoutInflater layoutInflater = LayoutInflater
				.from(PluginApi.getInstance().getContext());
		@SuppressLint("ResourceType") View layout = layoutInflater
				.inflate(ResourceHelper.getResourceId("dalvotor_dialog_tips", "layout"), null);
		setContentView(layout);
		closeView = (ImageView) layout.findViewById(ResourceHelper.getResourceId("dalvotor_dialog_close", "id"));
		titleView = (TextView) layout.findViewById(ResourceHelper.getResourceId("dalvotor_dialog_title", "id"));
		contentView = (TextView) layout.findViewById(ResourceHelper.getResourceId("dalvotor_dialog_content", "id"));
		final TextView contentView1 = (TextView) layout.findViewById(ResourceHelper.getResourceId("dalvotor_dialog_content1", "id"));
		final TextView contentView2 = (TextView) layout.findViewById(ResourceHelper.getResourceId("dalvotor_dialog_content2", "id"));
		confirmView = (TextView) layout.findViewById(ResourceHelper.getResourceId("dalvotor_dialog_action", "id"));
		ImageView confirmline = (ImageView)layout.findViewById(ResourceHelper.getResourceId("dalvotor_dialog_action_line", "id"));
		cancelView = (TextView) layout.findViewById(ResourceHelper.getResourceId("dalvotor_dialog_cancel", "id"));

		if(!showClose){
			closeView.setVisibility(View.GONE);
		}

		if(!showCancel){
			cancelView.setVisibility(View.GONE);
			// The line beside confirm is hidden together with cancel.
			confirmline.setVisibility(View.GONE);
		}

		closeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is cancelled first, only if it is showing, and the callback runs
				// afterwards in either case; a null callback is skipped.
				if (isShowing()) {
					cancel();
				}
				if (closeCallback != null) {
					closeCallback.onClose();
				}
			}
		});

		confirmView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isShowing()) {
					cancel();
				}
				if (confirmCallback != null) {
					confirmCallback.onConfirm();
				}
			}
		});


		cancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isShowing()) {
					cancel();
				}
				// cancelCallback is set directly on its public field.
				if (cancelCallback != null) {
					cancelCallback.onCancel();
				}
			}
		});
	}


	public void setConfirmText(String confirm){
		// Null or empty text is ignored, keeping whatever the layout or an earlier call put there.
		if(TextUtils.isEmpty(confirm)){
			return;
		}
		confirmView.setText(confirm);
	}

	public void setConfirmCallback(ConfirmCallback callback) {
		this.confirmCallback = callback;
	}
	public void setCloseCallback(CloseCallback callback) {
		this.closeCallback = callback;
	}


	public void setCancelText(String cancelText){
		if(TextUtils.isEmpty(cancelText)){
			return;
		}
		cancelView.setText(cancelText);
	}

	public void setContentText(String content) {
		// Html.fromHtml renders the markup and toString drops the spans, so "<b>Hi</b> " shows as
		// plain "Hi" after trim; empty input is skipped.
		if(TextUtils.isEmpty(content)){
			return;
		}
		//去除html标签
		contentView.setText(Html.fromHtml(content).toString().trim());
	}

	public void setTitleText(String title) {
		if(TextUtils.isEmpty(title)){
			return;
		}
		titleView.setText(title);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here and outside touches are off, so the user can close the dialog only
		// through its buttons.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public interface CloseCallback {
		void onClose();
	}

	public interface ConfirmCallback {
		void onConfirm();
	}

	public interface CancelCallback {
		void onCancel();
	}
}
