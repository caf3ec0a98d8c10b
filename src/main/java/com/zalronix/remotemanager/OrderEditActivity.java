/*
 * Edits a new or copied order. onCreate reads orderId and visitAttrId from saved state or intent
 * extras and binds the views. onResume either loads the whole order on a background LoadOrderTask
 * or, once an order exists, loads only the receiver and shipper picked in other screens, whose ids
 * onActivityResult stores. Product lines are edited in a dialog with linked price and discount
 * fields. Saving goes through submitOrder, which sends the order now or marks it for a later sync.
 * Each background job shows a non-cancelable waiting dialog, and onPause interrupts the threads
 * and dismisses their dialogs.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.zalronix.remotemanager.common.OperationTypeEnum;
import com.zalronix.remotemanager.common.offlinedb.CustomerTable;
import com.zalronix.remotemanager.common.offlinedb.OrderTable;
import com.zalronix.remotemanager.common.offlinedb.PriceTable;
import com.zalronix.remotemanager.common.offlinedb.ProductInOrderTable;
import com.zalronix.remotemanager.common.offlinedb.ProductPackageAttributeTable;
import com.zalronix.remotemanager.common.offlinedb.ProductPackageAttributeTypeTable;
import com.zalronix.remotemanager.common.offlinedb.ProductPackageTable;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.util.LoggerManager;
import com.zalronix.remotemanager.view.DialogBuilder;
import com.zalronix.remotemanager.view.WaitingDialog;

import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class OrderEditActivity extends BaseActivity
{
    /**
     * When true, the next onResume reloads the whole order even if one is loaded, and resets the
     * flag. When false and an order is present, only the picked parties are loaded.
     */
    boolean suppressReload;

    TextView stateView;
    private Button submitButton;
    LinearLayout serialLayout;
    LinearLayout createTimeLayout;
    TextView createTimeView;
    TextView receiverView;
    TextView shipperView;
    LinearLayout creatorLayout;
    TextView creatorView;
    TextView totalPriceView;
    TextView reqArrivalTimeView;
    EditText commentInput;
    EditText addressInput;
    EditText contactInput;
    EditText phoneInput;
    private RelativeLayout orderedProductsLayout;
    TextView orderedProductsView;
    TextView orderedProductNumView;
    private ImageView addProductButton;
    ListView productList;
    private LinearLayout bottomButtons;

    // order info
    long orderId;
    /**
     * Read and saved alongside orderId; this class only carries it across recreation.
     */
    long visitAttrId;
    Drawable defaultBackground;
    Drawable altBackground;
    boolean productListExpanded;
    /**
     * These three ids are set by the selection screens in onActivityResult. 0 means nothing was
     * picked; any nonzero one makes loadSelectedParties start a load.
     */
    long customerId;
    long dealerId;
    long shipperOrganizationId;
    /**
     * Must be non-null before showProductDialog or submitOrder run, since both read it directly.
     */
    OrderTable order;
    OrderEditProductAdapter productAdapter;
    ArrayList<ProductInOrderTable> products;

    // wait dialog
    WaitingDialog loadingDialog;
    WaitingDialog submitDialog;
    WaitingDialog deleteDialog;
    Thread loadThread;
    Thread submitThread;
    Thread deleteThread;
    /**
     * Created with the activity instance, before onCreate binds any view.
     */
    View.OnClickListener clickListener = new ProductItemClickListener2(this);

    /**
     * This binds all views, the click listeners and the product adapter. It must
     * run after setContentView, or findViewById returns null.
     */
    private void initViews()
    {
        // initialize views
        ((TextView) this.findViewById(R.id.tvTitle))
                .setText(0 == this.orderId ? R.string.order_add : R.string.order_copy);
        // An orderId of 0 shows the add title; any other id shows the copy title.
        this.stateView = (TextView) this.findViewById(R.id.tvState);
        this.submitButton = (Button) this.findViewById(R.id.btnSubmit);
        this.serialLayout = (LinearLayout) this.findViewById(R.id.llSerial);
        this.createTimeLayout = (LinearLayout) this.findViewById(R.id.llCreateTime);
        this.createTimeView = (TextView) this.findViewById(R.id.tvCreateTime);
        this.receiverView = (TextView) this.findViewById(R.id.tvReceiver);
        this.shipperView = (TextView) this.findViewById(R.id.tvShipper);
        this.creatorLayout = (LinearLayout) this.findViewById(R.id.llCreator);
        this.creatorView = (TextView) this.findViewById(R.id.tvCreator);
        this.totalPriceView = (TextView) this.findViewById(R.id.tvTotalPrice);
        this.reqArrivalTimeView = (TextView) this.findViewById(R.id.tvReqArrivalTime);
        this.commentInput = (EditText) this.findViewById(R.id.etComment);
        this.addressInput = (EditText) this.findViewById(R.id.etAddress);
        this.contactInput = (EditText) this.findViewById(R.id.etContact);
        this.phoneInput = (EditText) this.findViewById(R.id.etPhone);
        this.orderedProductsLayout = (RelativeLayout) this.findViewById(R.id.rlOrderedProducts);
        this.orderedProductsView = (TextView) this.findViewById(R.id.tvOrderedProducts);
        this.orderedProductNumView = (TextView) this.findViewById(R.id.tvOrderedProductNum);
        this.addProductButton = (ImageView) this.findViewById(R.id.ivAddProduct);
        this.productList = (ListView) this.findViewById(R.id.lvProducts);
        this.bottomButtons = (LinearLayout) this.findViewById(R.id.llBottomButtons);

        // initialize listeners
        this.bindClickListeners();

        // initialize products list
        this.productAdapter = new OrderEditProductAdapter(this);
        this.productList.setAdapter(this.productAdapter);
    }

    /**
     * Deletes each product row of the order before the order row itself. Errors are logged and not
     * rethrown, so the caller is not told, and an exception mid-loop skips the remaining deletes.
     */
    void deleteOrder(OrderTable order)
    {
        // clear child objects
        try
        {
            // check existing product list
            if (null != order.getProducts() && !order.getProducts().isEmpty())
            {
                // delete all products in order
                for (ProductInOrderTable theProduct : order.getProducts())
                    this.getDatabaseHelper().getTableDao(ProductInOrderTable.class).delete(theProduct);
            }

            // delete order
            this.getDatabaseHelper().getTableDao(OrderTable.class).delete(order);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            LoggerManager.getInstance().getErrorLogger().logException(e);
            LoggerManager.getInstance().getErrorLogger()
                    .logMessage(this.logTag + " remove order fail, err=" + e.toString());
        }
    }

    /**
     * Runs DeleteProductTask on a new thread behind a non-cancelable dialog. Both are kept in
     * fields so onPause can interrupt and dismiss them.
     */
    void deleteProduct(ProductInOrderTable productInOrder)
    {
        // show dialog
        this.deleteDialog = new WaitingDialog(this.getContext(), "正在删除，请稍等");
        this.deleteDialog.setCancelable(false);
        this.deleteDialog.show();

        // start thread
        this.deleteThread = new Thread(new DeleteProductTask(this, productInOrder));
        this.deleteThread.start();
    }

    /**
     * Makes every order field enabled and clickable, shows the add-product button, the bottom bar
     * and the submit button, and attaches each field's picker or action listener.
     */
    private void bindClickListeners()
    {
        this.receiverView.setEnabled(true);
        this.shipperView.setEnabled(true);
        this.reqArrivalTimeView.setEnabled(true);
        this.commentInput.setEnabled(true);
        this.addressInput.setEnabled(true);
        this.contactInput.setEnabled(true);
        this.phoneInput.setEnabled(true);

        this.receiverView.setClickable(true);
        this.shipperView.setClickable(true);
        this.reqArrivalTimeView.setClickable(true);
        this.commentInput.setClickable(true);
        this.addressInput.setClickable(true);
        this.contactInput.setClickable(true);
        this.phoneInput.setClickable(true);
        this.addProductButton.setVisibility(View.VISIBLE);

        this.receiverView.setOnClickListener(new OpenReceiverSelectListener(this));
        this.shipperView.setOnClickListener(new ShipperSelectClickListener(this));
        this.reqArrivalTimeView.setOnClickListener(new DatePickerClickListener2(this));
        this.bottomButtons.setVisibility(View.VISIBLE);
        this.submitButton.setVisibility(View.VISIBLE);
        this.submitButton.setOnClickListener(new SaveOrderClickListener(this));
        this.orderedProductsLayout.setOnClickListener(new ToggleDetailClickListener(this));
        this.addProductButton.setOnClickListener(new SelectProductClickListener2(this));
    }

    /**
     * Builds the editor for one order line. Quantity, actual price, discount and comment come from
     * productInOrder; the reference price comes from the newest enabled price record. Needs order
     * to be loaded, since the price lookup reads its shipper.
     */
    void showProductDialog(final ProductInOrderTable productInOrder)
    {
        final ProductPackageTable productPackage = productInOrder.getProductPackage();

        // prepare what to render
        View dialogView = LayoutInflater.from(this.getContext()).inflate(R.layout.dialog_product_in_order, null);
        TextView refPriceView = (TextView) dialogView.findViewById(R.id.tvRefPrice);
        final EditText qtyInput = (EditText) dialogView.findViewById(R.id.etQuantity);
        final EditText priceInput = (EditText) dialogView.findViewById(R.id.etActualPrice);
        final EditText discountInput = (EditText) dialogView.findViewById(R.id.etActualDiscount);
        final EditText commentInput = (EditText) dialogView.findViewById(R.id.etPresentReason);
        final TextView specView = (TextView) dialogView.findViewById(R.id.tvSpec);
        TextView unitView = (TextView) dialogView.findViewById(R.id.tvUnit);

        // setup restriction of quantity and price inputs
        qtyInput.setKeyListener(new DigitsKeyListener(true, true));
        priceInput.setKeyListener(new DigitsKeyListener(true, true));
        discountInput.setKeyListener(new DigitsKeyListener(true, true));

        // enable inputs
        qtyInput.setEnabled(true);
        priceInput.setEnabled(true);
        discountInput.setEnabled(true);
        commentInput.setEnabled(true);

        // prepare product price decimal formatter
        DecimalFormat moneyFormatter = new DecimalFormat("0.00");

        // find original price
        double originalPrice = 0;
        try
        {
            // latest price record
            PriceTable priceTable;

            // get all prices related
            Dao<PriceTable, Long> priceDao = this.getDatabaseHelper().getTableDao(PriceTable.class);
            QueryBuilder priceBuilder = priceDao.queryBuilder();
            Where priceWhere = priceBuilder.where();

            // setup organization/customer with existing objects
            if (null != this.order.getShipperOptOrganization())
                priceWhere.eq("org", this.order.getShipperOptOrganization());
            else
                priceWhere.eq("dealer", this.order.getShipperOptCustomer());

            // setup product
            priceWhere.and();
            priceWhere.eq("productPackage", productPackage);

            // setup valid state
            priceWhere.and();
            priceWhere.eq("disabled", false);
            // Newest timestamp first, so queryForFirst returns the latest enabled price for this
            // package.
            priceBuilder.orderBy("timestamp", false);

            // get price record
            priceTable = (PriceTable) priceBuilder.queryForFirst();

            // check and get price
            if (null != priceTable)
                originalPrice = priceTable.getPrice();
        }
        catch (SQLException e)
        {
            // just ignore it
        }
        // The spec and unit rows are shown and filled only when the user's base organization id
        // equals 2681.
        if (this.getCurrentUser().getBaseOrganization().getId() == 2681)
        {
            // show spec and unit for this organization
            dialogView.findViewById(R.id.llSpec).setVisibility(View.VISIBLE);
            dialogView.findViewById(R.id.llUnit).setVisibility(View.VISIBLE);
            // The query matches the attribute type by its id, so an instance carrying only id 81
            // serves as the filter value.
            ProductPackageAttributeTypeTable type = new ProductPackageAttributeTypeTable();
            type.setId(81L);
            try
            {
                // get article spec
                List<ProductPackageAttributeTable> entries = this.getDatabaseHelper()
                        .getTableDao(ProductPackageAttributeTable.class).queryBuilder().where()
                        .eq("productPackage", productPackage).and().eq("disabled", false).and()
                        .eq("attributeType", type).query();
                // Only the first matching attribute's text is shown; with no match the spec stays
                // empty.
                if (!entries.isEmpty())
                {
                    // set content to view
                    specView.setText(entries.get(0).getTextValue());
                }
            }
            catch (SQLException e)
            {
                e.printStackTrace();
            }

            // set unit
            unitView.setText(productPackage.getUnitName());
        }

        // set price input to view
        refPriceView.setText(moneyFormatter.format(originalPrice));
        qtyInput.setText(moneyFormatter.format(productInOrder.getQuantity()));
        priceInput.setText(moneyFormatter.format(productInOrder.getActualPrice()));
        discountInput.setText(moneyFormatter.format(productInOrder.getActualDiscountRate()));
        commentInput.setText(productInOrder.getComment());

        // setup listener with product price, original price and price input
        priceInput.addTextChangedListener(new AmountToPercentWatcher(this, priceInput, originalPrice, discountInput,
                moneyFormatter));
        discountInput.addTextChangedListener(new PercentToAmountWatcher(this, discountInput, originalPrice, priceInput,
                moneyFormatter));

        // render the dialog
        new DialogBuilder(this.getContext()).setTitle(productPackage.getFullName()).setCustomView(dialogView)
                .setPositiveButton(this.getString(R.string.save),
                        new SaveProductClickListener(this, qtyInput, productInOrder,
                                priceInput, discountInput, commentInput)).setNegativeButton(this.getString(R.string.back), new DismissDialogListener7(this))
                .show();
    }

    /**
     * Starts LoadOrderTask on a new thread behind a non-cancelable dialog, replacing the loading
     * dialog and thread references held before.
     */
    private void loadOrder()
    {
        // prepare waiting
        this.loadingDialog = new WaitingDialog(this.getContext(), "正在加载，请稍候");
        this.loadingDialog.setCancelable(false);
        this.loadingDialog.show();

        // start thread to query database
        this.loadThread = new Thread(new LoadOrderTask(this));
        this.loadThread.start();
    }

    /**
     * Does nothing unless a customer, dealer or shipper organization id was picked. Otherwise it
     * reuses the loading dialog and thread fields for LoadReceiverShipperTask.
     */
    final void loadSelectedParties()
    {
        // check if receiver, shipper or customer got by previous page
        if (0 != this.customerId || 0 != this.dealerId || 0 != this.shipperOrganizationId)
        {
            // show loading dialog
            this.loadingDialog = new WaitingDialog(this.getContext(), "正在加载，请稍候");
            this.loadingDialog.setCancelable(false);
            this.loadingDialog.show();

            // start thread to query database
            this.loadThread = new Thread(new LoadReceiverShipperTask(this));
            this.loadThread.start();
        }
    }

    final void submitOrder()
    {
        // A receiver with operation type NONE lets the order go to the server now through
        // SubmitOrderTask. Otherwise nothing is sent: a DRAFT_ADD or DRAFT_COPY order is switched
        // to ADD and written with createOrUpdate, and a dialog tells the user to submit it later
        // through data sync.
        if (OperationTypeEnum.NONE == this.order.getReceiver().getOperationType())
        {
            // submit order to remote server
            this.submitDialog = new WaitingDialog(this, R.string.order_submitting);
            this.submitDialog.show();
            this.submitDialog.setCancelable(false);

            // start thread
            this.submitThread = new Thread(new SubmitOrderTask(this));
            this.submitThread.start();
        }
        else
        {
            // update order state
            if (OperationTypeEnum.DRAFT_ADD == this.order.getOperationType()
                    || OperationTypeEnum.DRAFT_COPY == this.order.getOperationType())
            {
                // update order add state to database
                this.order.setOperationType(OperationTypeEnum.ADD);

                // update order
                try
                {
                    // A write failure is only logged; the dialog below still appears.
                    this.getDatabaseHelper().getTableDao(OrderTable.class).createOrUpdate(this.order);
                }
                catch (Exception e)
                {
                    LoggerManager.getInstance().getErrorLogger().logException(e);
                    LoggerManager.getInstance().getErrorLogger()
                            .logMessage(this.logTag + " submitOrder() write order add-state fail, err=" + e.toString());
                }
            }

            // show alert dialog for waiting synchronization
            new DialogBuilder(this.getContext()).setMessage(
                    "客户" + this.order.getReceiver().getName() + "尚未提交，请稍后通过同步数据提交本订单")
                    .setPositiveButton("确定", new ExitConfirmDismissListener(this)).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Request 1001 with result 6002 carries a picked customer; request 2001 with result 7002
        // carries a picked shipper. Other pairs are ignored. This runs before onResume, whose
        // loadSelectedParties then uses the stored ids.
        if (1001 == requestCode)
        {
            if (6002 == resultCode)
            {
                // get selected customer ID
                this.customerId = data.getLongExtra("customerID", 0);

                // get customer info by ID
                try
                {
                    Dao<CustomerTable, Long> customerDao = this.getDatabaseHelper().getTableDao(CustomerTable.class);
                    CustomerTable customer = customerDao.queryForId(this.customerId);

                    // display details of customer for selection
                    this.addressInput.setText(customer.getAddress());
                    this.contactInput.setText(customer.getContact());
                    // Mobile phone wins over the other phone, and with both empty the field is
                    // cleared; for example, an empty mobile and a phone of 123 give 123.
                    String phoneString = "";
                    if (!TextUtils.isEmpty(customer.getMobilePhone()))
                        phoneString = customer.getMobilePhone();
                    else if (!TextUtils.isEmpty(customer.getPhone()))
                        phoneString = customer.getPhone();
                    this.phoneInput.setText(phoneString);
                }
                catch (SQLException e)
                {
                    e.printStackTrace();
                }
            }
        }
        else if (2001 == requestCode)
        {
            if (7002 == resultCode)
            {
                try
                {
                    // get picked shipper info
                    this.dealerId = data.getLongExtra("dealerId", 0);
                    this.shipperOrganizationId = data.getLongExtra("companyId", 0);
                    Log.v(this.logTag,
                            "onActivityResult() got shipper customerId=" + this.dealerId + ", organizationId="
                                    + this.shipperOrganizationId);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    Log.e(this.logTag, "onActivityResult() store selected shipper fail, err=" + e.toString());
                    LoggerManager.getInstance().getErrorLogger().logException(e);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // no title window
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.setContentView(R.layout.activity_order);

        // Saved state takes precedence over the intent, so after recreation the ids come from
        // onSaveInstanceState. With neither present, both stay 0 and the page adds a new order.
        if (null != savedInstanceState)
        {
            // get order ID and visit attribute ID
            this.orderId = savedInstanceState.getLong("orderId", 0);
            this.visitAttrId = savedInstanceState.getLong("visitAttrId", 0);
        }
        else if (null != this.getIntent() && null != this.getIntent().getExtras())
        {
            // get order ID and visit attribute ID
            Bundle extras = this.getIntent().getExtras();
            this.orderId = extras.getLong("orderId", 0);
            this.visitAttrId = extras.getLong("visitAttrId", 0);
        }

        // Must follow setContentView, because initViews looks the views up in that layout.
        this.initViews();
    }

    @Override
    public void onPause()
    {
        // stop loading
        if (null != this.loadThread)
        {
            try
            {
                // interrupt only requests a stop; the running task decides when it ends. The field
                // is cleared so the next load keeps its own reference.
                this.loadThread.interrupt();
                this.loadThread = null;
            }
            catch (Exception e)
            {
                // do nothing
            }
        }

        // close loading dialog
        if (null != this.loadingDialog && this.loadingDialog.isShowing())
        {
            this.loadingDialog.dismiss();
            this.loadingDialog = null;
        }

        // stop submitting
        if (null != this.submitThread)
        {
            try
            {
                this.submitThread.interrupt();
                this.submitThread = null;
            }
            catch (Exception e)
            {
                // do nothing
            }
        }

        // close submitting dialog
        if (null != this.submitDialog && this.submitDialog.isShowing())
        {
            this.submitDialog.dismiss();
            this.submitDialog = null;
        }

        // stop deleting
        if (null != this.deleteThread)
        {
            try
            {
                this.deleteThread.interrupt();
                this.deleteThread = null;
            }
            catch (Exception e)
            {
                // do nothing
            }
        }

        // close deleting dialog
        if (null != this.deleteDialog && this.deleteDialog.isShowing())
        {
            this.deleteDialog.dismiss();
            this.deleteDialog = null;
        }

        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // The first resume has no order, so the full load runs. Later resumes load only the picked
        // parties unless suppressReload forces a full reload, which also clears the flag.
        if (null != this.order && !this.suppressReload)
        {
            // check to load shipper, receiver and customer
            this.loadSelectedParties();
        }
        else
        {
            // check to reload page
            this.suppressReload = false;
            this.loadOrder();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        // keep order ID and visit attribute ID
        outState.putLong("orderId", this.orderId);
        outState.putLong("visitAttrId", this.visitAttrId);

        super.onSaveInstanceState(outState);
    }
}
