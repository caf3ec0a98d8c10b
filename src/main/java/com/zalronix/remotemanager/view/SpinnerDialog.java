/*
 * Replaces a Spinner's own dropdown with a dialog listing the same items. performClick builds a
 * titled dialog whose ListView uses a SpinnerItemAdapter over this spinner and sends row clicks to
 * onItemClick. onItemClick moves the selection, marks the chosen row with a radio icon, closes the
 * dialog and calls the dialog listener. A SpinnerFilter can veto the click before any dialog is
 * built.
 */
package com.zalronix.remotemanager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalronix.remotemanager.enterpriseedition.R;

/**
 * 点击时会对返回的弹窗中的选项创建一个相同的选择列表
 */
public class SpinnerDialog extends Spinner implements AdapterView.OnItemClickListener{
	private BaseThemedDialog dialog;
	private String title;
	private SpinnerFilter clickInterceptor;
    private OnItemSelectedListener onItemSelectedListener;
    
    ArrayAdapter<String> adapter;

	/**
	 * The title is read each time performClick builds a dialog.
	 */
	public void setAdapterWithTitle(ArrayAdapter<String> adapter, String title) {
		super.setAdapter(adapter);
		this.adapter = adapter;
		this.title = title;
	}
	
	public SpinnerDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

    /*
    *当用户点击弹窗中某一项时
    * 将选中项显示在spinner控件的状态中
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, final int which, long l) {
        // getChildAt counts only visible rows, so the old row is its position minus the first
        // visible one: selection 7 with row 5 on top gives child 2. If that row is off screen, the
        // lookup fails and the exception is swallowed.
        try {
            ((TextView)adapterView.getChildAt(SpinnerDialog.this.getSelectedItemPosition() - adapterView.getFirstVisiblePosition()).findViewById(R.id.tvName)).
                    setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }catch (Exception e){
        }
        SpinnerDialog.this.setSelection(which);


		try {
			((TextView) view.findViewById(R.id.tvName)).setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_radio), null);
		} catch (Exception e) {
		}

        // Clearing the field leaves performClick to build a fresh dialog next time.
        if (dialog != null && dialog.isShowing()){
            dialog.dismiss();
            dialog = null;
        }
//回调函数
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(adapterView, view, which, l);
        }
    }

	/**
	 * Always returns true, so the base Spinner's popup never opens.
	 */
	@Override
	public boolean performClick() {
		// 拦截点击事件，使其不弹出列表选项
        if (clickInterceptor != null && clickInterceptor.interceptClick(SpinnerDialog.this)){
            return true;
		}

        // 弹出listView
        Context context = getContext();
        final View realRootView = LayoutInflater.from(getContext()).inflate(
                R.layout.dialog_selection_items_list, null);
        ListView lvOptions = (ListView) realRootView.findViewById(R.id.lvOptions);
        lvOptions.setAdapter(new SpinnerItemAdapter(SpinnerDialog.this));
        lvOptions.setOnItemClickListener(SpinnerDialog.this);
        dialog = new DialogBuilder(context).setTitle(title)
                .setCustomView(realRootView).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

		return true;
	}

    public void setClickInterceptor(SpinnerFilter clickInterceptor){
		this.clickInterceptor = clickInterceptor;
	}
    
    /**
     * Separate from Spinner's own listener; only row clicks in the dialog call it.
     */
    public void setOnItemSelectedListenerForDialog(OnItemSelectedListener listener){
        this.onItemSelectedListener = listener;
    }
}
