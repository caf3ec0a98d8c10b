/*
 * Collects title, message, buttons, listeners and optional list content through chained setters,
 * then create builds a BaseThemedDialog from the custom_dialog layout, showing header, footer,
 * buttons and body only for what was set. The list setters inflate a ListView whose adapter and
 * click listener hold this builder and read its item arrays, checked state and listeners directly,
 * so those package-private fields are shared state. create also stores the dialog it built, which
 * the row listeners pass to the caller's callbacks.
 */
package com.zalronix.remotemanager.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalronix.remotemanager.enterpriseedition.R;

public class DialogBuilder {

	Context context;

	public DialogBuilder(Context context) {
		this.context = context;
	}

	private String title;
	private String message;
	private View customView;
	private String positiveText;
	private String negativeText;
	/**
	 * Defaults to true, so the dialog closes on back unless setCancelable(false) is called.
	 */
	private boolean cancelable = true;

	/**
	 * Read by PositiveClickListener and NegativeClickListener at click time; when set, the
	 * listener replaces the automatic dismiss, so it must close the dialog itself.
	 */
	DialogInterface.OnClickListener positiveListener;
	DialogInterface.OnClickListener negativeListener;

	// used in multi-choice items dialog
	CharSequence[] items;
	boolean[] checkedItems;
	DialogInterface.OnMultiChoiceClickListener multiChoiceListener;

	// used in single-choice items dialog
	CharSequence[] singleItems;
	/**
	 * Position of the row drawn with the radio mark; RadioItemClickListener overwrites it on each
	 * tap, and a negative value marks no row.
	 */
	int checkedItem;
	DialogInterface.OnClickListener singleChoiceListener;

	/**
	 * Null until create runs, and replaced by the newest dialog each time it does.
	 */
	BaseThemedDialog dialog;

	public DialogBuilder setTitle(int textId) {
		this.title = (String) context.getText(textId);
		return this;
	}

	public DialogBuilder setTitle(String title) {
		this.title = title;
		return this;
	}

	public DialogBuilder setMessage(int messageId) {
		this.message = (String) context.getText(messageId);
		return this;
	}

	public DialogBuilder setMessage(String message) {
		this.message = message;
		return this;
	}

	public DialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
		this.positiveText = text;
		this.positiveListener = listener;
		return this;
	}

	public DialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
		this.positiveText = (String) context.getText(textId);
		this.positiveListener = listener;
		return this;
	}

	public DialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
		this.negativeText = text;
		this.negativeListener = listener;
		return this;
	}

	public DialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
		this.negativeText = (String) context.getText(textId);
		this.negativeListener = listener;
		return this;
	}

	public DialogBuilder setCustomView(View view) {
		this.customView = view;
		return this;
	}

	public DialogBuilder setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
		return this;
	}

	/**
	 * Also replaces the custom view with a fresh list, so a later setCustomView discards the list,
	 * and a message set at any point hides it because create prefers the message.
	 */
	public DialogBuilder setSingleChoiceItems(CharSequence[] items, int checkedItem,
			DialogInterface.OnClickListener listener) {
		this.singleItems = items;
		this.checkedItem = checkedItem;
		this.singleChoiceListener = listener;
		LayoutInflater inflater = LayoutInflater.from(context);
		View customView = inflater.inflate(R.layout.dialog_selection_items_list, null);

		ListView lvOptions = (ListView) customView.findViewById(R.id.lvOptions);
		RadioItemAdapter adapter = new RadioItemAdapter(this);
		lvOptions.setAdapter(adapter);
		lvOptions.setOnItemClickListener(new RadioItemClickListener(this));

		this.setCustomView(customView);

		return this;
	}

	public DialogBuilder setMultiChoiceItems(CharSequence[] items, boolean[] checkedItems,
			DialogInterface.OnMultiChoiceClickListener listener) {
		this.items = items;
		// Cloned so toggling rows changes only this builder's copy; the caller learns of changes
		// through the listener.
		this.checkedItems = checkedItems.clone();
		this.multiChoiceListener = listener;
		LayoutInflater inflater = LayoutInflater.from(context);
		View customView = inflater.inflate(R.layout.dialog_selection_items_list, null);

		ListView lvOptions = (ListView) customView.findViewById(R.id.lvOptions);
		CheckboxItemAdapter adapter = new CheckboxItemAdapter(this);
		lvOptions.setAdapter(adapter);
		lvOptions.setOnItemClickListener(new CheckboxItemClickListener(this));

		this.setCustomView(customView);

		return this;
	}

	public BaseThemedDialog show() {
		BaseThemedDialog dialog = create();
		dialog.show();
		return dialog;
	}

	/**
	 * Builds a new dialog from the current settings on every call; the footer check below reads
	 * the visibility the button blocks set, so their order matters.
	 */
	public BaseThemedDialog create() {
		LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);

		final BaseThemedDialog dialog = new BaseThemedDialog(this.context, R.style.SelectionDialogTheme);

		View view = inflater.inflate(R.layout.custom_dialog, null);
		dialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		Rect rect = new Rect();
		dialog.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		// Sizes the window to 92.1875 percent of the visible frame width: a 1080 pixel frame gives
		// 995.625, truncated to 995.
		int newWidth = (int) (rect.width() * 92.1875F / 100F);
		dialog.getWindow().setLayout(newWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

		if (this.title != null) {
			// 如果有 title，就显示对话框标题
			view.findViewById(R.id.llHeader).setVisibility(View.VISIBLE);
			TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
			tvTitle.setText(this.title);
		}

		if (this.positiveText != null) {
			// 如果有肯定链接，就显示按钮
			Button btnPositive = (Button) view.findViewById(R.id.btnPositive);
			view.findViewById(R.id.llFooter).setVisibility(View.VISIBLE); // 显示按钮
			view.findViewById(R.id.llFooterSeparator).setVisibility(View.VISIBLE);
			btnPositive.setVisibility(View.VISIBLE);
			btnPositive.setText(this.positiveText);
			btnPositive.setOnClickListener(new PositiveClickListener(this, dialog));
		}

		if (this.negativeText != null) {
			// 如果有否定链接，就显示按钮
			Button btnNegative = (Button) view.findViewById(R.id.btnNegative);
			view.findViewById(R.id.llFooter).setVisibility(View.VISIBLE); // 显示按钮
			view.findViewById(R.id.llFooterSeparator).setVisibility(View.VISIBLE);
			btnNegative.setVisibility(View.VISIBLE);
			btnNegative.setText(this.negativeText);
			btnNegative.setOnClickListener(new NegativeClickListener(this, dialog));
		}

		// The footer stays hidden only when neither button text was set, and then the body's
		// margins are cleared so no space is kept for it.
		if (view.findViewById(R.id.llFooter).getVisibility() != View.VISIBLE) {
			// 如果隐藏了整个对话框的底部
			LinearLayout llBody = (LinearLayout) view.findViewById(R.id.llBody);
			android.widget.FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams) llBody
					.getLayoutParams();
			params.setMargins(0, 0, 0, 0);
			llBody.setLayoutParams(params);
		} else {
			// 当显示底部信息时，调整控件的参数
			if (this.negativeText == null || this.positiveText == null) {
				// 如果只有一个按钮，调整按钮的宽度
				Button btn = (this.negativeText == null) ? (Button) view.findViewById(R.id.btnPositive)
						: (Button) view.findViewById(R.id.btnNegative);
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) btn.getLayoutParams();
				// Fixes a lone button at 70/160 of the frame width with zero weight: for 1080
				// pixels, 75600 / 160 = 472.5, truncated to 472.
				params.width = (int) (rect.width() * 70 / 160F);
				params.weight = 0F;
				btn.setLayoutParams(params);
			}
		}

		// Message and custom view exclude each other: with a message set, the custom view,
		// including a list from the choice setters, is never added.
		if (this.message != null) {
			// 如果有消息，就显示消息内容
			view.findViewById(R.id.tvMessage).setVisibility(View.VISIBLE);
			((TextView) view.findViewById(R.id.tvMessage)).setText(this.message);
			((TextView) view.findViewById(R.id.tvMessage)).setMovementMethod(new ScrollingMovementMethod());
		} else if (this.customView != null) {
			LinearLayout llBody = (LinearLayout) view.findViewById(R.id.llBody);
			llBody.removeAllViews();
			llBody.addView(customView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}

		// set layout for current view
		dialog.setContentView(view);

		// set attributes for current dialog
		dialog.setCancelable(this.cancelable);
		// 对于有点击事件的列表框，支持单击窗外取消
		if (this.items != null || this.singleItems != null)
			dialog.setCanceledOnTouchOutside(true);

		// Kept so the radio and checkbox click listeners can hand this dialog to the caller's
		// choice listeners.
		this.dialog = dialog;

		return dialog;
	}
}
