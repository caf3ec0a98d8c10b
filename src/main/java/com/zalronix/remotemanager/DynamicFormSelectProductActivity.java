/*
 * Lets the user pick one or several products from the offline product table and hands the choice
 * back to the calling screen. onCreate takes previously chosen ids from saved state or from the
 * launching intent. loadSelectedCandidates turns those ids into enabled product rows in
 * selectedProducts. queryCandidates supplies pages of enabled products, filtered by an optional
 * keyword, and the two view builders render candidate rows and selected rows. onSaveInstanceState
 * writes the current ids back under the same key that onCreate reads, so a recreated screen keeps
 * its selection. onBackPressed returns matching id and name arrays.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;
import com.zalronix.remotemanager.common.offlinedb.ProductPackageTable;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.util.LoggerManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择商品的界面。
 * 可以是单选也可以是多选。
 */
public class DynamicFormSelectProductActivity extends CandidateSelectActivity {
    /**
     * Products the user has picked. loadSelectedCandidates creates it empty if still null.
     * onSaveInstanceState and onBackPressed read it as the selection to return.
     */
    List<ProductPackageTable> selectedProducts; // 已选商品

    /**
     * 候选项的点击回调，仅在单选模式下使用
     */
    private View.OnClickListener itemClickListener = new SelectProductClickListener(this);

    /**
     * 候选项的选择回调，在多选模式下及已选列表中使用
     */
    private View.OnClickListener selectClickListener = new ProductToggleClickListener(this);

    /**
     * 保存所有已选商品的ID，用于恢复之前已选择过的内容
     */
    private long[] selectedIds;

    /**
     * Scans selectedProducts and returns the entry whose getId equals the given product's getId. A
     * freshly queried row therefore finds its selected counterpart even when it is a different
     * object. Returns null when the list is null, empty or has no match.
     */
    ProductPackageTable findSelected(ProductPackageTable product) {
        if (null != this.selectedProducts && !this.selectedProducts.isEmpty()) {
            for (ProductPackageTable item : this.selectedProducts) {
                if (item.getId() == product.getId()) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Builds a candidate row and reuses convertView when the list supplies one. The row's tag is
     * set to the product so the attached click listener can tell which product was tapped.
     */
    @Override
    protected View getCandidateView(int position, View convertView, ViewGroup parent) {
        ProductPackageTable product;

        if (null == convertView) {
            convertView = LayoutInflater.from(this.getContext()).inflate(R.layout.dynamic_form_product_select_list_item, null);
        }
        product = (ProductPackageTable)this.candidates.get(position);
        convertView.setTag(product);
        final TextView tvName = (TextView)convertView.findViewById(R.id.tvName);
        tvName.setText(product.getFullName());
        // Only the last candidate hides its separator. The else branch must reset it to VISIBLE,
        // because a recycled view that was last before would otherwise keep its separator hidden.
        if (position == (this.candidates.size()-1)) {
            convertView.findViewById(R.id.vSepLine).setVisibility(View.GONE); // 最后一项隐藏分割线
        } else {
            convertView.findViewById(R.id.vSepLine).setVisibility(View.VISIBLE);
        }
        // In multi-select mode the right-hand drawable shows whether findSelected matches this
        // product, and taps go to the toggle listener. In single mode taps go to itemClickListener
        // and no checkbox is set.
        if (multiSelect) {
            // 多选模式下右侧打钩
            // 标记已选状态
            tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, findSelected(product)!=null ? R.drawable.ic_checkbox_selected : R.drawable.ic_checkbox_unselected, 0);
            // 设置item监听
            convertView.setOnClickListener(this.selectClickListener);
        } else {
            // 单选模式下点击本身
            // 设置item监听，用于点击
            convertView.setOnClickListener(this.itemClickListener);
        }
        return convertView;
    }

    /**
     * Returns one page of enabled products ordered by id ascending, so offset and limit give
     * stable pages: offset 20 with limit 20 yields the 21st to 40th matching rows. A non-empty
     * keyword must appear as a substring in fullName, commodityCode, mnemonicCode or barCode. It
     * is bound through SelectArg instead of being spliced into the SQL. Any exception is logged
     * and null is returned.
     */
    @Override
    protected List queryCandidates(String keyword, long offset, long limit) {
        List<ProductPackageTable> products = null;

        try {
            QueryBuilder<ProductPackageTable, Long> queryBuilder = this.getDatabaseHelper()
                    .getTableDao(ProductPackageTable.class).queryBuilder().limit(limit).offset(offset).orderBy("id", true);
            Where<ProductPackageTable, Long> where = queryBuilder.where();
            // 根据搜索内容过滤（如果搜索关键字不为空的话）
            if (null!=keyword && !keyword.isEmpty()) {
                where.and(where.eq("disabled", false),
                        where.or(where.like("fullName", new SelectArg("%"+keyword+"%")),
                        where.like("commodityCode", new SelectArg("%"+keyword+"%")),
                        where.like("mnemonicCode", new SelectArg("%"+keyword+"%")),
                        where.like("barCode", new SelectArg("%"+keyword+"%"))));
            } else {
                where.eq("disabled", false);
            }
            // prepare() is used only to log the SQL text; the query itself runs on the next line.
            Log.v(this.logTag, "query statement="+queryBuilder.prepare().getStatement());
            products = queryBuilder.query();
        } catch (Exception e) {
            LoggerManager.getInstance().getErrorLogger().logException(e);
            LoggerManager.getInstance().getErrorLogger().logMessage(this.logTag+" load products by offset "+offset+" fail, err="+e.toString());
        }

        return products;
    }

    /**
     * Returns the live selectedProducts list itself, so changes the caller makes to it change this
     * activity's selection.
     */
    @Override
    protected List getSelectedCandidates() {
        return this.selectedProducts;
    }

    /**
     * Ensures selectedProducts exists, then appends the enabled products whose ids are in
     * selectedIds. The eq, and, in sequence builds "disabled = false AND id IN (...)". An id whose
     * product was disabled or removed since it was saved silently drops out of the selection. Rows
     * are appended to the list and never replace it.
     */
    @Override
    protected void loadSelectedCandidates() {
        if (null == this.selectedProducts) {
            this.selectedProducts = new ArrayList<>();
        }
        // 加载一下当前已经选择的商品
        if (null != this.selectedIds) {
            try {
                List<Long> ids = new ArrayList<>();
                // Boxes the primitive array into a List because the in clause takes a collection.
                for (long id : this.selectedIds) {
                    ids.add(id);
                }
                QueryBuilder<ProductPackageTable, Long> queryBuilder = this.getDatabaseHelper().getTableDao(ProductPackageTable.class).queryBuilder();
                Where<ProductPackageTable, Long> where = queryBuilder.where();
                where.eq("disabled", false);// 过滤掉已经被禁用的对象
                where.and();
                where.in("id", ids);
                List<ProductPackageTable> products = queryBuilder.query();
                if (null != products && !products.isEmpty()) {
                    selectedProducts.addAll(products);
                }
            } catch (Exception e) {
                LoggerManager.getInstance().getErrorLogger().logException(e);
                LoggerManager.getInstance().getErrorLogger().logMessage(this.logTag + " load pre selected products fail, err=" + e.toString());
            }
        }
    }

    /**
     * Builds a row of the selected list from selectedItems, using the same layout and separator
     * rule as candidate rows. It always attaches selectClickListener, whatever the selection mode.
     */
    @Override
    protected View getSelectedView(int position, View convertView, ViewGroup parent) {
        ProductPackageTable product;

        if (null == convertView) {
            convertView = LayoutInflater.from(this.getContext()).inflate(R.layout.dynamic_form_product_select_list_item, null);
        }
        product = (ProductPackageTable)this.selectedItems.get(position);
        convertView.setTag(product);
        final TextView tvName = (TextView)convertView.findViewById(R.id.tvName);
        tvName.setText(product.getFullName());
        if (position == (this.selectedItems.size()-1)) {
            convertView.findViewById(R.id.vSepLine).setVisibility(View.GONE); // 最后一项隐藏分割线
        } else {
            convertView.findViewById(R.id.vSepLine).setVisibility(View.VISIBLE);
        }
        // 设置item监听
        convertView.setOnClickListener(this.selectClickListener);
        return convertView;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        // The title is set on every resume, after the base class has run.
        super.onResume();
        titleView.setText(R.string.select_products);
    }

    /**
     * Saved state wins over intent extras, and both use the key "mIntentParamSelectedIds". When
     * neither is present, selectedIds stays null and nothing is preloaded.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 从数据恢复状态
        if (null != savedInstanceState) {
            this.selectedIds = savedInstanceState.getLongArray("mIntentParamSelectedIds");
        } else if (null != this.getIntent().getExtras()) {
            this.selectedIds = this.getIntent().getExtras().getLongArray("mIntentParamSelectedIds");
        }
    }

    /**
     * Stores the current selection's ids under "mIntentParamSelectedIds". An empty selection
     * stores null under that key; a null list writes nothing.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        long[] selectedArray;
        // this.selectedProducts 这个变量中保存的东西才是我们最终需要把选择回传给父窗口的东西
        if (null != this.selectedProducts) {
            if (this.selectedProducts.isEmpty()) {
                outState.putLongArray("mIntentParamSelectedIds", null);
            } else {
                // Copies ids in list order; products with ids 5, 9 and 12 give the array [5, 9,
                // 12].
                selectedArray = new long[this.selectedProducts.size()];
                int index = 0;
                for (ProductPackageTable table : this.selectedProducts) {
                    selectedArray[index++] = table.getId();
                }
                outState.putLongArray("mIntentParamSelectedIds", selectedArray);
            }
        }

        super.onSaveInstanceState(outState);
    }

    /**
     * With no selection it falls back to the default back handling and sets no result here.
     * Otherwise it fills index-aligned arrays: two chosen products give candidateId of length 2
     * and candidateName of length 2, with position i of each describing the same product. It then
     * sets result code 2002 and finishes.
     */
    @Override
    public void onBackPressed() {
        if (null==this.selectedProducts || this.selectedProducts.isEmpty()) {
            super.onBackPressed();
        } else {
            // 向上级 Activity 传递选中结果
            Intent data = new Intent();
                // 返回值 ID 数组
                long[] selectedValues = new long[this.selectedProducts.size()];
                String[] selectedTexts = new String[this.selectedProducts.size()];
                int i = 0;
                for (ProductPackageTable item : this.selectedProducts) {
                    selectedValues[i] = item.getId();
                    selectedTexts[i] = item.getFullName();
                    i++;
                }
                data.putExtra("candidateId", selectedValues);
                data.putExtra("candidateName", selectedTexts);
            this.setResult(2002, data);
            this.finish();
        }
    };

}
