/*
 * Dialog that shows the request captured by the UrlParser singleton as a one-row list and lets it
 * be copied. The context field must be set through setContext before the dialog is shown, because
 * onCreateView builds everything from it. initView inflates the layout by resource name, tags the
 * copy and close buttons 0 and 1 for onClick, and calls initAdapter. The copy popup reads the
 * adapter's viewHolder, so it can only be built after that.
 */
package cn.dalvotor.commonsdk.module.demo.ui;

import android.app.DialogFragment;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import qxyx.adapter.RequestDataAdapter;
import qxyx.parser.UrlParser;
import qxyx.popup.CopyPopup;
import qxyx.clipboard.ClipboardHelper;
import util.ResourceHelper;

/**
 * 云测Dialog 展示部分
 */
public class CommonDataShowDialog extends DialogFragment implements View.OnClickListener {

	public Context context;
	public Button copyButton;
	public Button closeButton;
	public ListView listView; // 展示
	public View rootView;

	public UrlParser infoProvider;
	public RequestDataAdapter adapter;

	public List<Map<Map<String, String>, Map<String, String>>> dataList;
	public Map<Map<String, String>, Map<String, String>> dataMap;
	public Map<String, String> keyMap, valueMap;

	public CopyPopup popupContent;
	public PopupWindow popupWindow;

	// 初始化
	public final void setupPopup() {
		// Builds a new popup on every copy click, around the adapter's current viewHolder.
		popupContent = new CopyPopup(context, adapter.viewHolder);
		popupWindow = new PopupWindow(popupContent.popupView,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// A background drawable lets the outside-touchable, focusable popup be dismissed by
		// touches outside it.
		popupWindow.setBackgroundDrawable(new ColorDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
	};

	public final void initAdapter(Context context) {
		dataList = new ArrayList<Map<Map<String, String>, Map<String, String>>>();
		dataMap = new HashMap<Map<String, String>, Map<String, String>>();
		keyMap = new HashMap<String, String>();
		valueMap = new HashMap<String, String>();

		// Each map holds a single pair, the URL data as key and params to result as value, so the
		// list always has exactly one entry.
		keyMap.put(infoProvider.extractFromUrl(), infoProvider.getUrl());
		valueMap.put(infoProvider.getParams(), infoProvider.getResult());

		dataMap.put(keyMap, valueMap);
		dataList.add(dataMap);

		adapter = new RequestDataAdapter(context, dataList);

	}

	// 初始化视图
	public final void initView(Context context) {

		// Must be set before initAdapter, which reads it.
		infoProvider = UrlParser.getInstance();

		// 获取contentView根视图
		LayoutInflater contentViewContainer = LayoutInflater.from(context);
		rootView = contentViewContainer.inflate(
				ResourceHelper.getLayoutId("dalvotor_common_request_data_show"),
				null);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				android.widget.FrameLayout.LayoutParams.MATCH_PARENT);
		rootView.setLayoutParams(layoutParams);

		listView = (ListView) rootView
				.findViewById(ResourceHelper.getId("dalvotor_common_request_list"));

		copyButton = (Button) rootView
				.findViewById(ResourceHelper.getId("dalvotor_common_request_copy"));
		// Tags are the ids onClick switches on: 0 copies, 1 closes.
		copyButton.setTag(0);
		copyButton.setOnClickListener(this);

		closeButton = (Button) rootView
				.findViewById(ResourceHelper
						.getId("dalvotor_common_request_clsoe"));
		closeButton.setTag(1);
		closeButton.setOnClickListener(this);

		initAdapter(context);

		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int index,
									long arg3) {
				RequestDataAdapter.ViewHolder holder = (RequestDataAdapter.ViewHolder) v.getTag();
				// Copies the tapped row's type, URL, params and result, one per line, using the
				// context field rather than the initView argument.
				new ClipboardHelper(CommonDataShowDialog.this.context).copyText(holder.typeView.getText()+"\n"+holder.urlView.getText()+"\n"+holder.paramsView.getText()
						+"\n"+holder.resultView.getText());
			}
		});
	}

	/**
	 * 设置当前上下文
	 * @param context
	 */
	public void setContext(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		int id = (Integer) v.getTag();
		switch (id) {
		case 0:
			setupPopup();
			// Offsets the popup right by one button width and up by four heights, e.g. a 100×40
			// button puts it 100 px right and 160 px above the drop-down position.
			popupWindow.showAsDropDown(copyButton,copyButton.getWidth(), -4 * copyButton.getHeight());
			break;
		case 1:
			dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_TITLE,
				android.R.style.Theme_Holo_Light_Dialog_MinWidth);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Uses the context field from setContext, not the inflater's context.
		initView(context);

		return rootView;
	}
}
