/*
 * Shows one product fetched from the server by the id in the launching intent, and lets the user
 * pick options, buy, add to cart, favourite, share and save its images. getData requests the
 * detail. onSuccess stores the child products, derives the distinct color and size values and
 * hands the object to setMsg. setMsg fills every view, picks the sale mode and sets detail, which
 * onClick needs before it reacts to taps. For timed sale modes a CountDownTimer moves the state
 * from unStart to start to end, measured against the server clock in daka_time, while option
 * buttons record currentIndex, which buy() uses to choose the child product sent by AddToCart.
 */
package com.yk.jiafang.ui.product;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.util.BitmapUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yk.jiafang.AppSession;
import com.yk.jiafang.BaseInteractActivity;
import com.yk.jiafang.R;
import com.yk.jiafang.adapter.BannerAdapter2;
import com.yk.jiafang.adapter.OnCustomListener;
import com.yk.jiafang.adapter.PicAdapter;
import com.yk.jiafang.finals.InterfaceFinals;
import com.yk.jiafang.finals.OtherFinals;
import com.yk.jiafang.net.BaseAsyncTask;
import com.yk.jiafang.net.HttpUtil;
import com.yk.jiafang.obj.BaseModel;
import com.yk.jiafang.obj.CartObj;
import com.yk.jiafang.obj.ChildProductsObj;
import com.yk.jiafang.obj.MobileProductDetailObj;
import com.yk.jiafang.obj.PicShowObj;
import com.yk.jiafang.obj.RecommendProductObj;
import com.yk.jiafang.obj.UserObj;
import com.yk.jiafang.ui.HomeActivity;
import com.yk.jiafang.ui.ShoppingWebActivity;
import com.yk.jiafang.ui.WebActivity;
import com.yk.jiafang.ui.fragment.ShareFragment;
import com.yk.jiafang.ui.login.LoginActivity;
import com.yk.jiafang.util.DateUtil;
import com.yk.jiafang.util.PrefUtil;
import com.yk.jiafang.util.StrParseUtil;
import com.yk.jiafang.widget.BannerPager;
import com.yk.jiafang.widget.FlowLayout;
import com.yk.jiafang.widget.MyGridView;
import com.yk.jiafang.widget.ParallaxScrollView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.UUID;

public class ProductDetailActivity extends BaseInteractActivity implements
        View.OnClickListener, ShareFragment.WchatListener, ShareFragment.QzoneListener {

    private MyGridView gv_pic;
    private PicAdapter adapter;
    /**
     * mList holds the product's image URLs, with any "!p" suffix removed by setMsg; the picture
     * grid, the preview screen, downloads and sharing all read this one list. files collects the
     * bare generated file names written by the download thread, so its size counts the images
     * saved so far.
     */
    private ArrayList<String> mList, files;
    /**
     * options carries the product-detail placeholder and is used for the video cover in setMsg;
     * options_store is built the same way with the generic placeholder.
     */
    private DisplayImageOptions options;
    private DisplayImageOptions options_store;
    private LinearLayout ll_detail;// 详情
    private WebView wv_html;
    private ImageView iv_state;// 状态
    private BannerPager banner;// 轮播
    private LinearLayout ll_dots;
    private BannerAdapter2 bannerAdapter;
    private TextView tv_title;// 标题
    private TextView tv_name;// 名称
    private TextView tv_content;// 描述内容
    private TextView tv_type_name1;// 分类1
    private TextView tv_type_name3;
    private FlowLayout fl_type1;// type1
    private FlowLayout fl_type1_v;// type1
    private TextView tv_type_name2;// 分类2
    private FlowLayout fl_type2;// type2
    private TextView tv_level;// LV
    private TextView tv_share;// 分享
    private TextView tv_buy;// 购买
    private TextView tv_collect;// 收藏
    private TextView tv_help;// 客服
    private TextView tv_add;// 加购
    private TextView tv_download;// 下载
    private ImageView iv_left;// 左箭头
    private RelativeLayout rl_title;
    private ImageView iv_vedio;
    private RelativeLayout rl_play;// 视频
    private ParallaxScrollView sv;
    /**
     * Last detail response, set in onSuccess before setMsg runs; addBuyType reads the product name
     * from it for the first option button.
     */
    private MobileProductDetailObj obj;// 详情对象
    private LinearLayout ll_old_price;// 原价
    private TextView tv_old_price;// 原价
    private LinearLayout ll_group;
    private LinearLayout ll_price;// 售价
    private TextView tv_group_old_price;// 原价
    private TextView tv_group_price;// 现价
    private TextView tv_create_group_num;// 成团几人
    private TextView tv_promotion_num;// 已售几件
    private TextView tv_promotion_total_num;// 总共几件
    private LinearLayout ll_promotion;// 宝贝降价
    private TextView tv_status_rmb;// 登录可见￥xx
    /**
     * Reused for every completion dialog; handler sets its message and button again before each
     * show.
     */
    private AlertDialog.Builder builder;// 下载完成对话框
    private RelativeLayout rl_price;
    private RelativeLayout rl_state;
    private TextView tv_state;
    private TextView tv_yushou, tv_baoyou, tv_limit_num;// 预售,包邮,总库存
    private TextView tv_group_num;// 已有几人参团
    private LinearLayout ll_type;
    /**
     * Shows download progress and can't be dismissed by touching outside, so it stays until the
     * worker thread reports GETPIC_OK.
     */
    private ProgressDialog pDialog;
    private TextView tv_msg;
    /**
     * Message codes for handler: GETPIC_OK ends a download run and DOING reports that the next
     * image has started. They only need to differ from each other.
     */
    private int GETPIC_OK = 291;
    private int DOING = 0;
    /**
     * Counts images started in the download run; the worker increments it before each image, so
     * the dialog reads 1 for the first.
     */
    private int num = 0;
    /**
     * Guards the one-time start of the download thread; later taps only reopen the progress dialog
     * or report that all images are saved.
     */
    private boolean startDown = false;
    private boolean isFinish = false;
    private ImageView im_cut;
    private ImageView im_cut_2;
    /**
     * The same child list as obj.getChildProducts(); addBuyType reads inventory from it by child
     * index.
     */
    private ArrayList<ChildProductsObj> list;// 子产品集合
    private String product_content, product_img, product_url;
    /**
     * download_num, share_num and collect_num start from the server counts in setMsg and are then
     * changed locally on each action without refetching.
     */
    private int download_num;
    private String products;
    private String url;
    /**
     * id is the product id from the response and goes into cart requests, while product_id from
     * the intent is used for detail, favourite and stat requests. The sibling-product buttons also
     * overwrite id before reopening this screen.
     */
    private String id;// 产品id
    /**
     * Null until buy() sets it from child_products; AddToCart turns a null or empty value into "".
     */
    private String child_id;// 子产品id
    private String combi_id;
    private String help_url, vedio_url;
    private TextView tv_close;
    private int share_num;
    private TextView tv_rmb;
    private TextView tv_product_price;


    private ArrayList<ChildProductsObj> list_num = new ArrayList<ChildProductsObj>();// 产品数量
    /**
     * These run parallel to the child list: entry i holds child i's color or size value, empty
     * ones included, so an index found in them is a child index.
     */
    private ArrayList<String> child_colors = new ArrayList<String>(), child_sizes = new ArrayList<String>();// 颜色、尺寸临时集合
    /**
     * Each non-empty value once, in first-seen order; size button i stands for
     * list_typetwo.get(i).
     */
    private ArrayList<String> list_typeone = new ArrayList<String>(), list_typetwo = new ArrayList<String>();// 去重后的颜色、尺寸
    private ArrayList<ChildProductsObj> id_list = new ArrayList<ChildProductsObj>();// 产品列表id集合
    private ArrayList<ChildProductsObj> child_products = new ArrayList<ChildProductsObj>();// 子产品集合
    /**
     * The color and size text the user has chosen; deselecting a button resets its value to "".
     */
    private String check1, check2;
    private String type, buy_title = "";// 加购类型
    /**
     * Set only by tapping an option button, not by the default mark drawn on the first button;
     * buy() checks them only when hasChild is true.
     */
    private boolean isSelect_one = false, isSelect_two = false;// 是否选了
    private boolean hasChild = false;// 有无子类
    /**
     * Both start true; when either is false, the option click handler treats that dimension as
     * already chosen.
     */
    private boolean has_color = true, has_size = true;
    private int collect_num = 0;
    /**
     * One of "", "unStart", "start" or "end"; MyCountDownTimer.onFinish reads it to know which
     * phase just expired.
     */
    private String state = "";
    /**
     * Milliseconds left in the current phase; onTick keeps it current.
     */
    private long rest_time = 0;// 剩余时间
    private String product_id = "";
    /**
     * Countdown tick in milliseconds; at 10 ms the hundredths field of the display changes on
     * every tick.
     */
    private long counttime = 10;
    /**
     * Reference "now" in epoch milliseconds: server time from the detail response, or the phone's
     * clock when that value is missing or not 19 characters long.
     */
    private long daka_time = 0;
    private String shop_id = "";
    private String target_type = "";
    private MobileProductDetailObj detail;// 详情
    /**
     * Bounds of the current timed sale window as "yyyy-MM-dd HH:mm:ss" strings.
     */
    private String start_time = "", end_time = "";
    /**
     * Position in the child product list, 0 by default, set by the last option button tapped.
     */
    private int currentIndex;// 选中下标

    @Override
    protected void getData() {
        // The product id arrives as the "data" string extra and stays in product_id for the
        // detail, favourite and stat requests.
        product_id = getIntent().getStringExtra("data");

        // The reply reaches onSuccess or onFail under the PRODUCTDETAIL code.
        getProductDetail();
    }

    /**
     * 详情
     */
    private void getProductDetail() {
        BaseAsyncTask<MobileProductDetailObj> task = new BaseAsyncTask<MobileProductDetailObj>(
                this, MobileProductDetailObj.class, InterfaceFinals.PRODUCTDETAIL);
        HashMap<String, String> params = new HashMap<String, String>();
        // The id goes into the request path: product_id "42" gives "/app/get_product_detail/42/",
        // and a missing extra gives "/app/get_product_detail/null/".
        params.put("url", "/app/get_product_detail/" + product_id + "/");
        HashMap<String, String> params1 = new HashMap<String, String>();
        task.execute(params, params1);
    }

    /**
     * 加购
     */
    private void AddToCart() {
        // The reply is parsed as UserObj and arrives in onSuccess as ADD_CART, which opens the
        // shopping-cart page.
        BaseAsyncTask<Object> task = new BaseAsyncTask<Object>(this,
                UserObj.class, InterfaceFinals.ADD_CART);
        HashMap<String, String> params = new HashMap<String, String>();
        // Uses id from the detail response, so this must run after onSuccess has handled
        // PRODUCTDETAIL.
        params.put("product_id", id);
        if (child_id == null || TextUtils.isEmpty(child_id)) {
            child_id = "";
        }
        params.put("product_item_id", child_id);
        // Each request adds one unit.
        params.put("num", "1");
        task.execute(params);
    }

    /**
     * 商品状态
     *
     * @param stat_type 1:分享，2:下载
     */
    private void productState(String stat_type) {
        // onSuccess has no case for PRODUCT_STATE, so the reply changes nothing on screen.
        BaseAsyncTask<Object> task = new BaseAsyncTask<Object>(this,
                Object.class, InterfaceFinals.PRODUCT_STATE);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("product_id", product_id);
        params.put("stat_type", stat_type);
        task.execute(params);
    }

    /**
     * 收藏
     */
    private void FavOn(String target_id) {
        // On success onSuccess marks the collect button selected and adds 1 to the shown count.
        BaseAsyncTask<Object> task = new BaseAsyncTask<Object>(this,
                Object.class, InterfaceFinals.FAV_ON);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("product_id", target_id);
        task.execute(params);
    }

    /**
     * 取消收藏
     */
    private void FavOff(String target_id) {
        // On success onSuccess clears the collect button and subtracts 1 from the shown count.
        BaseAsyncTask<Object> task = new BaseAsyncTask<Object>(this,
                Object.class, InterfaceFinals.FAV_OFF);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("product_id", target_id);
        task.execute(params);
    }

    public ProductDetailActivity() {
        super(R.layout.act_product_detail);
    }

    @Override
    protected void findView() {

        sv = (ParallaxScrollView) findViewById(R.id.sv);
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        rl_play = (RelativeLayout) findViewById(R.id.rl_play);
        // Every clickable view here routes to onClick, which ignores taps until detail is set.
        rl_play.setOnClickListener(this);
        ll_type = (LinearLayout) findViewById(R.id.ll_type);
        ll_detail = (LinearLayout) findViewById(R.id.ll_detail);
        tv_type_name3 = (TextView) findViewById(R.id.tv_type_name3);
        tv_close = (TextView) findViewById(R.id.tv_close);
        tv_close.setOnClickListener(this);
        // 图片轮播
        banner = (BannerPager) findViewById(R.id.banner);
        ll_dots = (LinearLayout) findViewById(R.id.ll_dots);
        // 详情的
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_type_name1 = (TextView) findViewById(R.id.tv_type_name1);
        fl_type1 = (FlowLayout) findViewById(R.id.fl_type1);
        fl_type1_v = (FlowLayout) findViewById(R.id.fl_type1_v);
        fl_type2 = (FlowLayout) findViewById(R.id.fl_type2);
        tv_type_name2 = (TextView) findViewById(R.id.tv_type_name2);
        tv_level = (TextView) findViewById(R.id.tv_level);
        tv_share = (TextView) findViewById(R.id.tv_share);
        tv_share.setOnClickListener(this);
        tv_buy = (TextView) findViewById(R.id.tv_buy);
        tv_buy.setOnClickListener(this);
        tv_collect = (TextView) findViewById(R.id.tv_collect);
        tv_collect.setOnClickListener(this);
        tv_help = (TextView) findViewById(R.id.tv_help);
        tv_help.setOnClickListener(this);
        tv_add = (TextView) findViewById(R.id.tv_add);
        tv_add.setOnClickListener(this);
        tv_download = (TextView) findViewById(R.id.tv_download);
        tv_download.setOnClickListener(this);
        iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_left.setOnClickListener(this);
        iv_state = (ImageView) findViewById(R.id.iv_state);
        iv_vedio = (ImageView) findViewById(R.id.iv_vedio);

        rl_state = (RelativeLayout) findViewById(R.id.rl_state);
        rl_price = (RelativeLayout) findViewById(R.id.rl_price);
        ll_old_price = (LinearLayout) findViewById(R.id.ll_old_price);
        ll_group = (LinearLayout) findViewById(R.id.ll_group);
        ll_price = (LinearLayout) findViewById(R.id.ll_price);
        ll_promotion = (LinearLayout) findViewById(R.id.ll_promotion);
        tv_promotion_num = (TextView) findViewById(R.id.tv_promotion_num);
        tv_promotion_total_num = (TextView) findViewById(R.id.tv_promotion_total_num);
        tv_state = (TextView) findViewById(R.id.tv_state);
        tv_group_price = (TextView) findViewById(R.id.tv_group_price);
        tv_group_old_price = (TextView) findViewById(R.id.tv_group_old_price);
        tv_create_group_num = (TextView) findViewById(R.id.tv_create_group_num);
        tv_day = (TextView) findViewById(R.id.tv_day);
        tv_time1 = (TextView) findViewById(R.id.tv_time1);
        tv_time2 = (TextView) findViewById(R.id.tv_time2);
        tv_time3 = (TextView) findViewById(R.id.tv_time3);
        tv_time4 = (TextView) findViewById(R.id.tv_time4);
        tv_group_num = (TextView) findViewById(R.id.tv_group_num);

        tv_status_rmb = (TextView) findViewById(R.id.tv_status_rmb);

        tv_rmb = (TextView) findViewById(R.id.tv_rmb);

        tv_product_price = (TextView) findViewById(R.id.tv_product_price);

        tv_old_price = (TextView) findViewById(R.id.tv_old_price);

        tv_baoyou = (TextView) findViewById(R.id.tv_baoyou);
        tv_yushou = (TextView) findViewById(R.id.tv_yushou);
        tv_limit_num = (TextView) findViewById(R.id.tv_limit_num);

        im_cut = (ImageView) findViewById(R.id.im_cut);
        im_cut_2 = (ImageView) findViewById(R.id.im_cut_2);

        // The scroll view is given the banner and the title bar; refreshView starts the title bar
        // fully transparent.
        sv.setParallaxView(banner);
        sv.setRl(rl_title);

        gv_pic = (MyGridView) findViewById(R.id.gv_pic);
        mList = new ArrayList<String>();

        // The adapter holds mList itself, so setMsg refills that list in place and calls
        // notifyDataSetChanged instead of creating a new adapter.
        adapter = new PicAdapter(this, mList);
        gv_pic.setAdapter(adapter);
        adapter.setOnCustomListener(new OnCustomListener() {

            @Override
            public void onCustomerListener(View v, int position) {
                // The preview screen receives the tapped position together with the full URL list.
                PicShowObj obj = new PicShowObj();
                obj.setIndex(position);
                obj.setPathlist(mList);
                Intent intent = new Intent(ProductDetailActivity.this,
                        PicPreviewActivity.class);
                if (obj != null) {
                    intent.putExtra("data", obj);
                }
                startActivity(intent);
                overridePendingTransition(R.anim.zoom_in, 0);
            }

            @Override
            public void onCustomerListener(View v, int position, int index) {
            }
        });

        // files, the completion dialog builder and the progress dialog are created once and reused
        // by every download attempt.
        files = new ArrayList<String>();
        builder = new AlertDialog.Builder(this);
        pDialog = new ProgressDialog(this);
        pDialog.setCanceledOnTouchOutside(false);
        wv_html = (WebView) findViewById(R.id.wv_html);
        // JavaScript is enabled for the product description HTML that setMsg loads.
        wv_html.getSettings().setJavaScriptEnabled(true);
        wv_html.getSettings().setBuiltInZoomControls(false); // 禁用内置缩放机制
        wv_html.getSettings().setDefaultTextEncodingName("utf-8");// 支持中文汉字
        wv_html.getSettings().setSupportZoom(false);// 不支持缩放
        wv_html.getSettings().setUseWideViewPort(true);// 适配大屏幕
        wv_html.getSettings().setLoadWithOverviewMode(true);// 适配小屏幕
        wv_html.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loadUrl keeps every tapped link inside this WebView instead
                // of handing it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                // Load errors appear as a toast with the WebView's error text.
                showToast(description);
            }

        });

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs each time the window gains focus, the first time after layout and again on every
        // return.
        if (hasFocus) {
            sv.setViewsBounds(1.5);
        }
    }

    @Override
    protected void refreshView() {
        // title_color must be a string Color.parseColor accepts, such as "#RRGGBB"; anything else
        // throws.
        String title_color = PrefUtil.getStringPreferences(this, "title_color");
        rl_title.setBackgroundColor(Color.parseColor(title_color));
        tv_title.setText("商品详情");
        // The title bar starts fully transparent over the banner.
        rl_title.setAlpha(0);
        ViewGroup.LayoutParams lp = banner.getLayoutParams();
        // The banner's height is set to AppSession.Wid pixels.
        lp.height = AppSession.Wid;
        banner.setLayoutParams(lp);
        DisplayImageOptions.Builder build = new DisplayImageOptions.Builder();
        // build() makes a separate options object from the builder's current settings, so reusing
        // the builder for options_store changes only the placeholders of the second object.
        options = build.resetViewBeforeLoading(true).cacheOnDisk(true)
                .cacheInMemory(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(R.drawable.ic_defalut_product_detail)
                .showImageOnFail(R.drawable.ic_defalut_product_detail)
                .showImageOnLoading(R.drawable.ic_defalut_product_detail)
                .build();
        options_store = build.resetViewBeforeLoading(true).cacheOnDisk(true)
                .cacheInMemory(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(R.drawable.ic_default_img)
                .showImageOnFail(R.drawable.ic_default_img)
                .showImageOnLoading(R.drawable.ic_default_img)
                .build();
        // Without a connection the error image replaces the detail area at once.
        if (!HttpUtil.checkConnection(this)) {
            iv_state.setVisibility(View.VISIBLE);
            ll_detail.setVisibility(View.GONE);
            iv_state.setImageResource(R.drawable.bg_neterror);
        }
    }

    @Override
    public void onSuccess(BaseModel res) {
        // Each request type comes back here with its code; types without a case, such as
        // PRODUCT_STATE, do nothing.
        switch (res.getInfCode()) {
            case PRODUCTDETAIL:// 产品详情
                // Kept in obj for the option buttons; setMsg also stores it in detail.
                obj = (MobileProductDetailObj) res.getDatas();
                id = obj.getId();
                // A reload (after login) fills these again from the new response, not on top.
                child_products.clear(); child_colors.clear(); child_sizes.clear(); list_typeone.clear(); list_typetwo.clear();
                // child_products keeps the child products in server order. buy() indexes into it
                // by currentIndex.
                if (obj.getChildProducts() != null
                        && obj.getChildProducts().size() > 0) {
                    for (int i = 0; i < obj.getChildProducts().size(); i++) {
                        child_products.add(obj.getChildProducts().get(i));
                    }
                }
                // list and the loops below expect getChildProducts() to be non-null.
                list = obj.getChildProducts();
                // 数量设默认值
                for (int i = 0; i < list.size(); i++) {
                    // Every child starts with a buy count of 0.
                    list.get(i).setBuy_num(0);
                    child_colors.add(list.get(i).getColor_val());
                    child_sizes.add(list.get(i).getSize_val());
                }
                // 添加多个分类集合
                for (int i = 0; i < child_colors.size(); i++) {
                    // Keeps the first occurrence of each non-empty color: children colored "A",
                    // "B", "A", "" give "A", "B". Each value is compared with all earlier entries,
                    // so the work grows with the square of the child count.
                    if (i > 0) {
                        int num = 0;
                        for (int j = 0; j < i; j++) {
                            if (child_colors.get(i).equals(child_colors.get(j))) {
                                num++;
                            }
                        }
                        if (num == 0 && !TextUtils.isEmpty(child_colors.get(i))) {
                            list_typeone.add(child_colors.get(i));
                        }
                    } else {
                        if (!TextUtils.isEmpty(child_colors.get(i))) {
                            list_typeone.add(child_colors.get(i));
                        }
                    }
                }
                // The same first-occurrence filter for sizes: "S", "M", "S", "L" give "S", "M",
                // "L".
                for (int i = 0; i < child_sizes.size(); i++) {
                    if (i > 0) {
                        int num = 0;
                        for (int j = 0; j < i; j++) {
                            if (child_sizes.get(i).equals(child_sizes.get(j))) {
                                num++;
                            }
                        }
                        if (num == 0 && !TextUtils.isEmpty(child_sizes.get(i))) {
                            list_typetwo.add(child_sizes.get(i));
                        }
                    } else {
                        if (!TextUtils.isEmpty(child_sizes.get(i))) {
                            list_typetwo.add(child_sizes.get(i));
                        }
                    }
                }
                // Runs after both distinct lists are built, since the option buttons read them.
                setMsg(obj);
                break;
            case FAV_ON:// 收藏
                showToast("收藏成功");
                tv_collect.setSelected(true);
                // The count changes locally; the server count isn't fetched again.
                collect_num++;
                tv_collect.setText("收藏(" + collect_num + ")");
                break;
            case FAV_OFF:// 取消收藏
                showToast("取消收藏成功");
                tv_collect.setSelected(false);
                collect_num--;
                tv_collect.setText("收藏(" + collect_num + ")");
                break;
            case ADD_CART:// 加购
                // Both cart codes open the cart page given by the home data and close this screen.
                startActivity(ShoppingWebActivity.class, getHomeData().getShop_cart());
                finish();
                break;
            case ADD_CART2:// 加购
                startActivity(ShoppingWebActivity.class, getHomeData().getShop_cart());
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onFail(BaseModel res) {
        // The base handling runs first; a failed detail request then swaps the detail area for a
        // network-error image when offline, or a no-product image otherwise.
        super.onFail(res);
        try {
            switch (res.getInfCode()) {
                case PRODUCTDETAIL:// 产品详情
                    if (!HttpUtil.checkConnection(this)) {
                        iv_state.setVisibility(View.VISIBLE);
                        ll_detail.setVisibility(View.GONE);
                        iv_state.setImageResource(R.drawable.bg_neterror);
                    } else {
                        iv_state.setVisibility(View.VISIBLE);
                        ll_detail.setVisibility(View.GONE);
                        iv_state.setImageResource(R.drawable.ic_noproduct);
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // Any exception while updating the views is printed and swallowed.
            e.printStackTrace();
        }
    }

    /**
     * 时间比较
     *
     * @param idate  要比较的时间，格式 yyyy-MM-dd HH:mm:ss
     * @param idate1 被比较的时间，格式 yyyy-MM-dd HH:mm:ss
     * @return 1:晚于，0:相同，-1:早于或无法比较
     */
    public int compareDates(String idate, String idate1) {
        // Starts at -1, which is also the result when idate is null or empty or idate1 can't be
        // parsed, so callers testing for -1 take their "before" branch then.
        int i = -1;
        if (idate != null && !TextUtils.isEmpty(idate)) {
            // Both strings use the same pattern; with the current time one second before the start
            // time, d1.before(d2) holds and the result is -1.
            Date d1 = DateUtil.strToDate(idate,
                    "yyyy-MM-dd HH:mm:ss");
            Date d2 = DateUtil.strToDate(idate1,
                    "yyyy-MM-dd HH:mm:ss");
            if (d2 != null) {
                if (d1.after(d2)) {
                    i = 1;
                } else if (d1.before(d2)) {
                    i = -1;
                } else {
                    i = 0;
                }
            }
        }
        return i;
    }

    /**
     * 已结束
     */
    public void end() {
        // Final phase: cancels the timer, shows zeros and greys out buying. It is also called for
        // a sold-out sale after unStart() or start() has set a timer.
        state = "end";
        if (mc != null) {
            mc.cancel();
        }
        rl_state.setVisibility(View.VISIBLE);
        tv_state.setText("已结束");
        // Shows 0 days and "00" in all four time fields.
        showCountTime(0);
        // Without clickable, the views stop taking taps, so they no longer reach onClick; start()
        // turns this back on.
        tv_add.setClickable(false);
        tv_buy.setClickable(false);
        // #2dffffff is white with alpha 0x2d, about 18% opaque, so the labels look dimmed next to
        // the #ffffff that start() sets.
        tv_add.setTextColor(Color.parseColor("#2dffffff"));
        tv_buy.setTextColor(Color.parseColor("#2dffffff"));
    }

    /**
     * 将要开始
     */
    public void unStart(String time) {
        // Waiting phase: buying is disabled and the timer counts down to the start time.
        state = "unStart";
        rl_state.setVisibility(View.VISIBLE);
        tv_state.setText("未开始");
        tv_add.setClickable(false);
        tv_buy.setClickable(false);
        tv_add.setTextColor(Color.parseColor("#2dffffff"));
        tv_buy.setTextColor(Color.parseColor("#2dffffff"));
        Date da = DateUtil.strToDate(time, "yyyy-MM-dd HH:mm:ss");
        // Time left is the start minus the server's now; a start 90 s after daka_time gives
        // rest_time 90000 ms.
        rest_time = da.getTime() - daka_time;
        initTask();
    }

    private void initTask() {
        // Each call replaces the running timer with a new one that ticks every counttime ms.
        if (mc != null) {
            mc.cancel();
        }
        // With counttime 10, a 90000 ms wait gives roughly 9000 ticks, each rewriting the five
        // time fields.
        mc = new MyCountDownTimer(rest_time, counttime);
        mc.start();
    }

    /**
     * Drives the sale phases. It runs its callbacks on the thread that created it, here the UI
     * thread, and reads and writes the activity's state, rest_time and daka_time.
     */
    class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            if ("unStart".equals(state)) {
                // When the wait ends, daka_time moves to the start time so that start(end_time)
                // counts the whole window: a start at 10:00:00 and an end at 11:00:00 give 3600000
                // ms.
                daka_time = DateUtil.strToDate(start_time,
                        "yyyy-MM-dd HH:mm:ss").getTime();
                ProductDetailActivity.this.start(end_time);
            } else if ("start".equals(state)) {
                // When the running phase ends the sale switches to the ended state; after "end" no
                // further phase follows.
                end();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Keeps rest_time current in case a phase method reads it.
            rest_time = millisUntilFinished;
            showCountTime(millisUntilFinished);
        }
    }


    private MyCountDownTimer mc;
    private TextView tv_day;
    private TextView tv_time1;
    private TextView tv_time2;
    private TextView tv_time3;
    private TextView tv_time4;

    private void showCountTime(long time) {
        // Splits milliseconds into days, hours, minutes, seconds and hundredths. For 90061010 ms,
        // 25 whole hours give 1 day and hour 1, the 61010 ms past the hour give minute 1, the 1010
        // ms past the minute give second 1, and the last 10 ms give hundredths 1.
        int day = (int) (time / (1000 * 60 * 60) / 24);
        int hour = (int) (time / (1000 * 60 * 60) % 24);
        int min = (int) (time % (1000 * 60 * 60) / (1000 * 60));
        int sec = (int) (time % (1000 * 60) / 1000);
        // The last field holds hundredths, not milliseconds: 999 ms shows as 99.
        int mini_sec = (int) (time % 1000 / 10);
        tv_day.setText("剩余" + day + "天");
        // All five values stay below 100, so %02d always gives exactly two digits, and hour 1
        // shows as "01".
        tv_time1.setText(String.format("%02d", hour));
        tv_time2.setText(String.format("%02d", min));
        tv_time3.setText(String.format("%02d", sec));
        tv_time4.setText(String.format("%02d", mini_sec));
    }

    /**
     * 已开始
     */
    public void start(String time) {
        // Running phase: the state bar is hidden, buying is enabled and the timer counts down to
        // the end time.
        state = "start";
        rl_state.setVisibility(View.GONE);
        tv_add.setClickable(true);
        tv_buy.setClickable(true);
        tv_add.setTextColor(Color.parseColor("#ffffff"));
        tv_buy.setTextColor(Color.parseColor("#ffffff"));
        Date da = DateUtil.strToDate(time, "yyyy-MM-dd HH:mm:ss");
        // An end time one hour after daka_time gives rest_time 3600000 ms.
        rest_time = da.getTime() - daka_time;
        initTask();
    }

    /**
     * 配置详情
     *
     * @param obj
     */
    private void setMsg(final MobileProductDetailObj obj) {
        // Callers must pass a non-null object: onSuccess has already read its id, and the lines
        // after this check read its fields.
        if (obj == null) {
            iv_state.setVisibility(View.VISIBLE);
            ll_detail.setVisibility(View.GONE);
            iv_state.setImageResource(R.drawable.ic_noproduct);
        } else {
            iv_state.setVisibility(View.GONE);
            ll_detail.setVisibility(View.VISIBLE);
        }
        product_url = obj.getProduct_url();
        help_url = obj.getCustomer_service_url();
        vedio_url = obj.getVideo_url();
        // The play overlay appears only when there is a video URL.
        if (TextUtils.isEmpty(vedio_url)) {
            rl_play.setVisibility(View.GONE);
        } else {
            rl_play.setVisibility(View.VISIBLE);
        }
        // 下载 分享 收藏
        download_num = (int) StrParseUtil.parseFloat(obj.getDownload_time());
        share_num = (int) StrParseUtil.parseFloat(obj.getShare_time());
        collect_num = (int) StrParseUtil.parseFloat(obj.getFav_time());
        tv_download.setText("下载(" + download_num + ")");
        tv_share.setText("分享(" + share_num + ")");
        tv_collect.setText("收藏(" + collect_num + ")");

        // The favourite mark comes from the server only for a logged-in user; otherwise it is
        // cleared.
        if (getUserData() != null) {// 是否登录
            if (obj.getIs_fav()) {
                tv_collect.setSelected(true);
            } else {
                tv_collect.setSelected(false);
            }
        } else {
            tv_collect.setSelected(false);
        }

        tv_add.setVisibility(View.VISIBLE);
        tv_buy.setVisibility(View.VISIBLE);
        shop_id = obj.getShop_id();//店铺id
        // With cover images the banner gets one dot per image and has scrolling turned off, and
        // its first image becomes product_img, which sharing uses when the grid has no images.
        if (obj.getCover_img_list() != null && obj.getCover_img_list().size() > 0) {
            banner.setVisibility(View.VISIBLE);
            banner.setCanScroll(false);
            bannerAdapter = new BannerAdapter2(this, obj.getCover_img_list());
            banner.setAdapter(bannerAdapter);
            ll_dots.removeAllViews();
            banner.setOvalLayout(this, ll_dots, obj.getCover_img_list().size(), R.drawable.selector_dot);
            product_img = obj.getCover_img_list().get(0);
        } else {
            banner.setVisibility(View.GONE);
        }

        String web_content = obj.getDescription();
        if (!TextUtils.isEmpty(web_content)) {
            wv_html.setVisibility(View.VISIBLE);
            // The HTML description loads with a fixed base URL, against which relative links and
            // resources resolve, and is read as UTF-8.
            wv_html.loadDataWithBaseURL("http://www.baidu.com", web_content, "text/html", "utf-8", null);
        } else {
            wv_html.setVisibility(View.GONE);
        }

        // Server time is used only when it is a full 19-character "yyyy-MM-dd HH:mm:ss" string.
        // Otherwise the phone's clock becomes the reference and is written back into obj, so the
        // comparisons below have a value.
        if (obj.getDaka_current_time() != null && !TextUtils.isEmpty(obj.getDaka_current_time()) && obj.getDaka_current_time().length() == 19) {
            Log.i("daka_time","服务器时间"+obj.getDaka_current_time());
            daka_time = DateUtil.strToDate(obj.getDaka_current_time(), "yyyy-MM-dd HH:mm:ss").getTime();
        } else {
            Log.i("daka_time","手机时间");
            daka_time = System.currentTimeMillis();
            obj.setDaka_current_time(DateUtil.dateToStr(new Date(), "yyyy-MM-dd HH:mm:ss"));
        }

        // Chooses the sale mode from type: 2, 3 and 4 are timed modes with a countdown, while 1
        // and every other value take the plain-price layout.
        switch (StrParseUtil.parseInt(obj.getType())) {
            case 1:// 普通不做处理
            default:
                rl_state.setVisibility(View.GONE);
                ll_group.setVisibility(View.GONE);
                ll_price.setVisibility(View.VISIBLE);
                //price_range
                if (obj.getPrice_range().contains("登录可见价格")) {
                    tv_rmb.setVisibility(View.GONE);
                    tv_product_price.setText(obj.getPrice_range().replace("￥", ""));
                } else {
                    tv_rmb.setVisibility(View.VISIBLE);
                    tv_product_price.setText(obj.getPrice_range().replace("￥", "") + "元");
                }

                tv_old_price.setText("￥" + obj.getOriginal_price() + "元");
                if (("" + obj.getOriginal_price()).equals(obj.getOriginal_price())) {
                    ll_old_price.setVisibility(View.GONE);
                }
                // This check decides the old-price row: hidden for type "1", shown for any other
                // type that reaches this branch.
                if (!"1".equals(obj.getType())) {
                    ll_old_price.setVisibility(View.VISIBLE);
                } else {
                    ll_old_price.setVisibility(View.GONE);
                }
                // 原价加线
                im_cut_2.setVisibility(View.VISIBLE);
                // The strike line is made as wide as the old price text; measure(0, 0) passes
                // UNSPECIFIED in both directions, so the text's natural width is used.
                ViewGroup.LayoutParams lp = im_cut_2.getLayoutParams();
                tv_old_price.measure(0, 0);
                lp.width = tv_old_price.getMeasuredWidth();
                im_cut_2.setLayoutParams(lp);

                // Becomes the buy button's label after the switch.
                buy_title = "立即购买";
                break;
            case 2:// 即抢购
                rl_state.setVisibility(View.VISIBLE);
                ll_group.setVisibility(View.VISIBLE);
                ll_price.setVisibility(View.GONE);

                // Each timed mode fills a missing or malformed bound with the reference time. An
                // absent end then equals now, so compareDates returns 0 and the sale starts as
                // ended.
                if (obj.getInstant_startup_time() != null && !TextUtils.isEmpty(obj.getInstant_startup_time()) && obj.getInstant_startup_time().length() == 19) {
                    start_time = obj.getInstant_startup_time();
                } else {
                    start_time = obj.getDaka_current_time();
                    obj.setInstant_startup_time(obj.getDaka_current_time());
                }
                if (obj.getInstant_remain_time() != null && !TextUtils.isEmpty(obj.getInstant_remain_time()) && obj.getInstant_remain_time().length() == 19) {
                    end_time = obj.getInstant_remain_time();
                } else {
                    end_time = obj.getDaka_current_time();
                    obj.setInstant_remain_time(obj.getDaka_current_time());
                }
                // Phase choice: now before the start gives unStart, otherwise now before the end
                // gives start, otherwise end. Now at 09:59:00 with a start at 10:00:00 gives -1
                // and a 60000 ms wait.
                if (-1 == compareDates(obj.getDaka_current_time(), obj.getInstant_startup_time())) {
                    unStart(obj.getInstant_startup_time());
                } else {
                    if (-1 == compareDates(obj.getDaka_current_time(), obj.getInstant_remain_time())) {
                        start(obj.getInstant_remain_time());
                    } else {
                        end();
                    }
                }
                // Sold out overrides the time window. end() stops the running timer.
                if (obj.getInstant_sale_qty() >= obj.getInstant_total_qty()) {
                    end();
                }
                rl_price.setVisibility(View.VISIBLE);
                if (obj.getPrice_range().contains("登录可见价格")) {
                    tv_status_rmb.setVisibility(View.GONE);
                    tv_group_price.setText(obj.getPrice_range().replace("￥", ""));
                } else {
                    tv_status_rmb.setVisibility(View.VISIBLE);
                    tv_group_price.setText(obj.getPrice_range().replace("￥", "") + "元");
                }
                tv_group_old_price.setText("￥" + obj.getOriginal_price() + "元");

                im_cut.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams lp2 = im_cut.getLayoutParams();
                tv_group_old_price.measure(0, 0);
                lp2.width = tv_group_old_price.getMeasuredWidth();
                im_cut.setLayoutParams(lp2);

                tv_create_group_num.setVisibility(View.GONE);
                ll_promotion.setVisibility(View.GONE);
                tv_group_num.setVisibility(View.GONE);
                buy_title = "马上抢";
                break;
            case 3:// 拼团
                // Group mode follows the same timing rules but has no sold-out check; it shows the
                // minimum group size and the joined count instead of sales.
                rl_state.setVisibility(View.VISIBLE);
                ll_group.setVisibility(View.VISIBLE);
                ll_price.setVisibility(View.GONE);

                if (obj.getGroup_startup_time() != null && !TextUtils.isEmpty(obj.getGroup_startup_time()) && obj.getGroup_startup_time().length() == 19) {
                    start_time = obj.getGroup_startup_time();
                } else {
                    start_time = obj.getDaka_current_time();
                    obj.setGroup_startup_time(obj.getDaka_current_time());
                }
                if (obj.getGroup_remain_time() != null && !TextUtils.isEmpty(obj.getGroup_remain_time()) && obj.getGroup_remain_time().length() == 19) {
                    end_time = obj.getGroup_remain_time();
                } else {
                    end_time = obj.getDaka_current_time();
                    obj.setGroup_remain_time(obj.getDaka_current_time());
                }
                if (-1 == compareDates(obj.getDaka_current_time(), obj.getGroup_startup_time())) {
                    unStart(obj.getGroup_startup_time());
                } else {
                    if (-1 == compareDates(obj.getDaka_current_time(), obj.getGroup_remain_time())) {
                        start(obj.getGroup_remain_time());
                    } else {
                        end();
                    }
                }

                rl_price.setVisibility(View.VISIBLE);
                if (obj.getPrice_range().contains("登录可见价格")) {
                    tv_status_rmb.setVisibility(View.GONE);
                    tv_group_price.setText(obj.getPrice_range().replace("￥", ""));
                } else {
                    tv_status_rmb.setVisibility(View.VISIBLE);
                    tv_group_price.setText(obj.getPrice_range().replace("￥", "") + "元");
                }
                tv_group_old_price.setText("￥" + obj.getOriginal_price() + "元");

                im_cut.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams lp3 = im_cut.getLayoutParams();
                tv_group_old_price.measure(0, 0);
                lp3.width = tv_group_old_price.getMeasuredWidth();
                im_cut.setLayoutParams(lp3);

                tv_create_group_num.setVisibility(View.VISIBLE);
                tv_group_num.setVisibility(View.VISIBLE);
                ll_promotion.setVisibility(View.GONE);

                tv_create_group_num.setText(obj.getGroup_mini_qty() + "人成团");
                tv_group_num.setText("已有" + obj.getGroup_join_qty() + "人参团");
                buy_title = "参团";
                break;
            case 4:// 销售提升
                // Sales-boost mode uses the same timing and sold-out rule as mode 2, and its row
                // shows sold and total quantities: 30 of 50 shows "已售30" and "/共50件".
                rl_state.setVisibility(View.VISIBLE);
                ll_group.setVisibility(View.VISIBLE);
                ll_price.setVisibility(View.GONE);

                if (obj.getPromotion_startup_time() != null && !TextUtils.isEmpty(obj.getPromotion_startup_time()) && obj.getPromotion_startup_time().length() == 19) {
                    start_time = obj.getPromotion_startup_time();
                } else {
                    start_time = obj.getDaka_current_time();
                    obj.setPromotion_startup_time(obj.getDaka_current_time());
                }
                if (obj.getPromotion_remain_time() != null && !TextUtils.isEmpty(obj.getPromotion_remain_time()) && obj.getPromotion_remain_time().length() == 19) {
                    end_time = obj.getPromotion_remain_time();
                } else {
                    end_time = obj.getDaka_current_time();
                    obj.setPromotion_remain_time(obj.getDaka_current_time());
                }
                if (-1 == compareDates(obj.getDaka_current_time(), obj.getPromotion_startup_time())) {
                    unStart(obj.getPromotion_startup_time());
                } else {
                    if (-1 == compareDates(obj.getDaka_current_time(), obj.getPromotion_remain_time())) {
                        start(obj.getPromotion_remain_time());
                    } else {
                        end();
                    }
                }
                if (obj.getPromotion_sale_qty() >= obj.getPromotion_total_qty()) {
                    end();
                }
                if (obj.getPrice_range().contains("登录可见价格")) {
                    tv_status_rmb.setVisibility(View.GONE);
                    tv_group_price.setText(obj.getPrice_range().replace("￥", ""));
                } else {
                    tv_status_rmb.setVisibility(View.VISIBLE);
                    tv_group_price.setText(obj.getPrice_range().replace("￥", "") + "元");
                }
                rl_price.setVisibility(View.VISIBLE);

                tv_group_old_price.setText("￥" + obj.getOriginal_price() + "元");

                im_cut.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams lp4 = im_cut.getLayoutParams();
                tv_group_old_price.measure(0, 0);
                lp4.width = tv_group_old_price.getMeasuredWidth();
                im_cut.setLayoutParams(lp4);

                tv_create_group_num.setVisibility(View.GONE);
                tv_group_num.setVisibility(View.GONE);
                ll_promotion.setVisibility(View.VISIBLE);
                tv_promotion_num.setText("已售" + obj.getPromotion_sale_qty());
                tv_promotion_total_num.setText("/共" + obj.getPromotion_total_qty() + "件");
                buy_title = "立即购买";
                break;
        }
        // Whatever a branch chose, both currency labels end up hidden here.
        tv_status_rmb.setVisibility(View.GONE);
        tv_rmb.setVisibility(View.GONE);
        // Setting detail is what lets onClick respond; until this line every tap is ignored.
        detail = obj;
        Log.i("dakatime","开始时间"+start_time);
        Log.i("dakatime","结束时间"+end_time);

        if (obj.getFree_shipping()) {
            tv_baoyou.setVisibility(View.VISIBLE);
        } else {
            tv_baoyou.setVisibility(View.GONE);
        }

        if (obj.getPresell()) {
            tv_yushou.setVisibility(View.VISIBLE);
        } else {
            tv_yushou.setVisibility(View.GONE);
        }

        // The label from the chosen mode goes on the buy button.
        tv_buy.setText(buy_title);

        // 计算库存总量
        int count = 0;
        // Sums every child's inventory, and each non-null value must be an integer string or
        // Integer.parseInt throws. Whether the label shows follows the last child's inventory:
        // children with "3" and "5" show a total of 8.
        String inventory = null;
        for (int idx = 0; idx < obj.getChildProducts().size(); idx++) {
            inventory = obj.getChildProducts().get(idx).getInventory();
            if (inventory != null) {
                count += Integer.parseInt(inventory);
            }
        }

        if (inventory != null) {
            tv_limit_num.setText("总库存：" + count + "件");
        } else {
            tv_limit_num.setVisibility(View.GONE);
        }
        // The video cover loads through the shared image loader with the product placeholder
        // options.
        ImageLoader.getInstance().displayImage(obj.getVideo_img(), iv_vedio,
                options);
        product_content = obj.getContent();
        tv_content.setText("商品描述：" + product_content);
        // Long-pressing the description copies the bare content, without its label, to the
        // clipboard; returning false leaves the long press unconsumed.
        tv_content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cm.setText(product_content);
                showToast("成功复制到剪切板");
                return false;
            }
        });

        // 加购
        if (obj.getSeries_beta_products() != null
                && obj.getSeries_beta_products().size() > 0) {
            // Products in the same series become buttons: the current one is marked and has no
            // click handler, and each other one opens its own detail screen and closes this one.
            if (obj.getColor_exp() != null) {
                tv_type_name1.setText("【" + obj.getColor_exp() + "】");
            } else {
                tv_type_name1.setText("【颜色】");
            }
            fl_type1_v.setVisibility(View.VISIBLE);
            fl_type1_v.removeAllViews();
            for (final RecommendProductObj r : obj.getSeries_beta_products()) {
                View view = LayoutInflater.from(this).inflate(
                        R.layout.gv_item_buy_type, fl_type1_v, false);
                TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                ImageView iv_check = (ImageView) view
                        .findViewById(R.id.iv_check);
                tv_name.setText(r.getName());
                // The sibling's id is compared with this product's id as a string.
                if (obj.getId().equals(r.getId() + "")) {
                    iv_check.setVisibility(View.VISIBLE);
                    tv_name.setSelected(true);
                } else {
                    iv_check.setVisibility(View.INVISIBLE);
                    tv_name.setSelected(false);
                    tv_name.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            id = r.getId() + "";
                            startActivity(ProductDetailActivity.class, r.getId() + "");
                            finish();
                        }
                    });
                }
                fl_type1_v.addView(view);
            }
        } else {
            // 颜色
            if (obj.getColor_exp() != null) {
                // Without a series, one option button labelled with the product name goes into
                // fl_type1; its empty type means a tap marks it but records no color or size
                // choice.
                tv_type_name3.setText("【" + obj.getColor_exp() + "】");
            } else {
                tv_type_name3.setText("【颜色】");
            }
            fl_type1.setVisibility(View.VISIBLE);
            fl_type1.removeAllViews();
            addBuyType(fl_type1, 0, "");
        }
        // 子集显示
        if (obj.getChildProducts() != null
                && obj.getChildProducts().size() != 0) {
            // The size heading uses the server's size label.
            tv_type_name2.setText("【" + obj.getSize_exp() + "】");
            String msg = "";
            for (int i = 0; i < list_typeone.size(); i++) {
                msg += list_typeone.get(i);
                if (i != list_typeone.size() - 1) {
                    msg += "\n";
                }
            }

            tv_type_name1.setVisibility(View.VISIBLE);
            msg = "";
            for (int i = 0; i < list_typetwo.size(); i++) {
                msg += list_typetwo.get(i);
                if (i != list_typeone.size() - 1) {
                    msg += "\n";
                }
            }

            // With at least one non-empty size the series row stays visible; with none, the color
            // heading is hidden.
            if (!TextUtils.isEmpty(msg)) {
                fl_type1_v.setVisibility(View.VISIBLE);

            } else {
                tv_type_name1.setVisibility(View.GONE);
            }
            fl_type2.removeAllViews();
            // One button per distinct size goes into fl_type2. Button i stands for
            // list_typetwo.get(i) and, through addBuyType, for the first child with that size.
            if (!list_typetwo.isEmpty()) {
                for (int i = 0; i < list_typetwo.size(); i++) {
                    addBuyType(fl_type2, i, "two");
                    type = "one";
                }

            } else {
                fl_type2.setVisibility(View.GONE);

            }
        } else {
            // For an empty child list the option area is shown and the loop adds no buttons.
            ll_type.setVisibility(View.VISIBLE);
            for (int i = 0; i < obj.getChildProducts().size(); i++) {
                addBuyType(fl_type1_v, i, "one");
            }
        }
        // The grid list is refilled in place, and for a URL containing "!p" everything from that
        // marker on is dropped.
        mList.clear();

        for (int i = 0; i < obj.getWechat_images().size(); i++) {
            String img_url = obj.getWechat_images().get(i);
            if (img_url.indexOf("!p") != -1) {
                mList.add(img_url.substring(0, img_url.indexOf("!p")));
            } else {
                mList.add(img_url);
            }

        }
        adapter.notifyDataSetChanged();
        // The grid is hidden when no images remain.
        if (mList.isEmpty()) {

            gv_pic.setVisibility(View.GONE);
        } else {
            gv_pic.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 添加加购类型
     *
     * @param layout
     * @param index
     */
    private void addBuyType(final FlowLayout layout, final int index,
                            final String type) {
        // Builds one option button inside layout and wires its selection: type "one" is a color,
        // "two" a size and "" the single product button.
        View view = LayoutInflater.from(this).inflate(
                R.layout.gv_item_buy_type, layout, false);
        final TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        final ImageView iv_check = (ImageView) view
                .findViewById(R.id.iv_check);
        // A size button's index is into the distinct sizes; its child is the first with that size.
        final int child = "two".equals(type) ? child_sizes.indexOf(list_typetwo.get(index)) : index;
        // A button with index 0 is drawn selected with the product name. This changes only its
        // look, not check1, check2 or the isSelect flags, and later lines may replace the text.
        if (index == 0) {
            iv_check.setVisibility(View.VISIBLE);
            tv_name.setSelected(true);
            tv_name.setText(obj.getName());
        }
        if ("one".equals(type)) {
            if (list_typeone != null && list_typeone.size() > 0) {

                // Color buttons show the color at the same index.
                tv_name.setText(list_typeone.get(index));
            }
        } else {
            if (!"".equals(type)) {
                if (list_typetwo != null && list_typetwo.size() > 0) {
                    tv_name.setText(list_typetwo.get(index));

                    if (list != null && list.size() > 0) {
                        // Stock is taken from the first child with this size value.
                        if (index <= list.size() - 1) {
                            // With sizes "S", "M", "S", "L" and child inventories 4, 2, 7, 1, the
                            // "S" button reads the first child and shows stock 4, not 4 plus 7.
                            tv_name.setText(list_typetwo.get(index) + "(库存" + list.get(child).getInventory() + "件)");
                        }
                    }
                }
            }
        }
        tv_name.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping a selected button clears it and its choice and sets combi_id to "";
                // currentIndex keeps its last value.
                if (tv_name.isSelected()) {
                    tv_name.setSelected(false);
                    iv_check.setVisibility(View.INVISIBLE);
                    combi_id = "";
                    if ("one".equals(type)) {
                        check1 = "";
                        isSelect_one = false;
                    } else {
                        check2 = "";
                        isSelect_two = false;
                    }
                } else {
                    // Tapping another button makes its child current, clears every button in the
                    // same layout, then marks this one; other layouts keep their marks.
                    currentIndex = child;
                    reset(layout);
                    tv_name.setSelected(true);
                    iv_check.setVisibility(View.VISIBLE);
                    if ("one".equals(type)) {
                        if (list_typeone != null && list_typeone.size() > 0) {
                            check1 = list_typeone.get(index);
                        }
                        isSelect_one = true;
                    } else if (!"".equals(type)) {
                        check2 = list_typetwo.get(index);

                        isSelect_two = true;
                    }
                }
                // A missing dimension counts as chosen, so one tap on the other dimension
                // completes the choice.
                if (!has_color) {
                    isSelect_one = true;
                }
                if (!has_size) {
                    isSelect_two = true;
                }
                // Once both are chosen, checkLast compares the pair with the child list.
                if (isSelect_one && isSelect_two) {
                    checkLast();
                }
            }
        });
        layout.addView(view);

    }

    /**
     * 重置所有加购类型的状态
     *
     * @param layout
     */
    private void reset(FlowLayout layout) {
        // Each child of the layout must contain tv_name and iv_check views, as the buttons from
        // addBuyType do.
        for (int i = 0; i < layout.getChildCount(); i++) {
            TextView tv = (TextView) layout.getChildAt(i).findViewById(
                    R.id.tv_name);
            ImageView im = (ImageView) layout.getChildAt(i).findViewById(
                    R.id.iv_check);
            tv.setSelected(false);
            im.setVisibility(View.INVISIBLE);
        }
    }

    private void checkLast() {
        // Counts entries of list_num that match the chosen pair. A child with both values must
        // match both, one with only a color must match check1, one with only a size must match
        // check2, and a child with neither never matches.
        int num = 0;
        for (int i = 0; i < list_num.size(); i++) {
            String color = list_num.get(i).getColor_val();
            String size = list_num.get(i).getSize_val();
            if (!TextUtils.isEmpty(color)) {
                if (!TextUtils.isEmpty(size)) {
                    if (check1.equals(color) && check2.equals(size)) {
                        num += 1;
                    }
                } else {
                    if (check1.equals(color)) {
                        num += 1;
                    }
                }
            } else {
                if (!TextUtils.isEmpty(size)) {
                    if (check2.equals(size)) {
                        num += 1;
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        // Reads the title color again on every return to the foreground, so a color saved on
        // another screen shows here too.
        String title_color = PrefUtil.getStringPreferences(this,
                "title_color");
        rl_title.setBackgroundColor(Color.parseColor(title_color));
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Every tap is ignored until setMsg has stored detail, so buttons do nothing while the
        // detail loads or after it fails.
        if (detail != null) {
            switch (v.getId()) {
                case R.id.rl_play:
                    Intent intent = new Intent(this, VideoPreviewActivity.class);
                    intent.putExtra("data", vedio_url);
                    startActivity(intent);
                    overridePendingTransition(R.anim.zoom_in, 0);
                    break;
                case R.id.tv_add:
                    // Adding to the cart asks first; the "yes" choice goes through buy().
                    showShopingDialog();
                    break;
                case R.id.tv_buy:// 购买
                    // Only an empty child_id stops here; child_id is null until buy() first runs,
                    // so the first tap always reaches buy().
                    if ("".equals(child_id)) {
                        showToast("请选择尺寸");

                    } else {
                        buy("");
                    }
                    break;
                case R.id.iv_left:
                    showWarning();
                    break;
                case R.id.tv_close:
                    startActivity(HomeActivity.class);
                    finish();
                    break;
                case R.id.tv_share:
                    // Sharing needs a logged-in user; otherwise the login screen opens without a
                    // request code, so no reload follows.
                    if (getUserData() == null) {
                        startActivity(LoginActivity.class);
                    } else {
                        // A fragment tagged "dialog" is removed in the same transaction that shows
                        // the share sheet, and the transaction goes on the back stack so Back
                        // closes the sheet.
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
                        if (prev != null) {
                            ft.remove(prev);
                        }
                        ft.addToBackStack(null);

                        ShareFragment.newInstance().show(ft, "");
                    }


                    break;
                case R.id.tv_collect:
                    if (getUserData() == null) {// 没有登录
                        // Request code 1 makes onActivityResult reload the detail after a
                        // successful login, which refreshes the favourite mark.
                        startActivityForResult(LoginActivity.class, null, 1);
                    } else {
                        target_type = "2";
                        // The button's selected state decides the request: selected sends FavOff,
                        // otherwise FavOn.
                        if (tv_collect.isSelected()) {
                            FavOff(product_id);
                        } else {
                            FavOn(product_id);
                        }
                    }
                    break;
                case R.id.tv_download:
                    if (mList == null || mList.isEmpty()) {
                        showToast("无可下载图片");
                    } else {
                        // First tap: reports a download, raises the shown count, opens the
                        // progress dialog and starts the worker thread, once only.
                        if (!startDown) {
                            productState("2");
                            download_num++;
                            tv_download.setText("下载(" + download_num + ")");
                            showDialog();
                            startDown();
                            startDown = true;
                        } else {
                            // Later taps reopen the dialog while fewer files than images are
                            // saved, or show a toast once all are done.
                            if (files.size() < mList.size()) {
                                showDialog();
                            } else {
                                showToast("已下载");
                            }
                        }
                    }
                    break;
                case R.id.tv_help:// 客服
                    // The help page opens only when the response gave a URL.
                    if (!TextUtils.isEmpty(help_url)) {
                        startActivity(WebActivity.class, help_url);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 购买
     */
    private void buy(String title) {
        // Without a login, the login screen opens with request code 1, and a successful login
        // reloads the detail instead of buying.
        if (getUserData() == null) {
            startActivityForResult(LoginActivity.class, null, 1);
        } else {
            type = "one";
            // Gets one entry for the chosen child with quantity "1"; Gson then serializes it into
            // products.
            ArrayList<CartObj> cart_list = new ArrayList<CartObj>();
            // The purchased child product is taken by position. currentIndex is the index in
            // getChildProducts of the option last tapped (for a size, its first child). It
            // defaults to 0, the first child. A product without child products has nothing to buy.
            if (child_products.isEmpty()) {
                showToast("库存不足");
                return;
            }
            // currentIndex must be below the size of child_products; with sizes "S", "M", "S",
            // "L", tapping "L" sets it to 3.
            child_id = child_products.get(currentIndex).getId();
            if ("one".equals(type)) {
                CartObj obj = new CartObj();
                if (id == null) {
                    showToast("请选择尺寸");
                }
                obj.setProduct_id(id);
                obj.setProduct_item_id(child_id);
                obj.setNum("1");
                cart_list.add(obj);
                Log.e("ID", "one____buy" + id);
            } else {
                for (int i = 0; i < list_num.size(); i++) {
                    CartObj obj = new CartObj();
                    ChildProductsObj item = list_num.get(i);
                    if (item.getBuy_num() > 0) {
                        obj.setProduct_id(id);
                        obj.setProduct_item_id(item.getId());
                        obj.setNum("1");
                        cart_list.add(obj);
                        Log.e("ID", "two____buy" + id);
                    }
                }
            }
            // products holds the cart list as a JSON array that Gson builds from the CartObj
            // fields.
            products = new Gson().toJson(cart_list);
            // With hasChild true, a missing color or size choice stops the purchase with a prompt
            // naming what is missing.
            if (hasChild) {
                if ("one".equals(type)) {
                    if (!list_typeone.isEmpty() && !list_typetwo.isEmpty()) {
                        if (!isSelect_one || !isSelect_two) {
                            showToast("请选择  颜色 尺寸");
                            return;
                        }
                    } else if (!list_typeone.isEmpty()) {
                        if (!isSelect_one) {
                            showToast("请选择  颜色");
                            return;
                        }
                    } else if (!list_typetwo.isEmpty()) {
                        if (!isSelect_two) {
                            showToast("请选择  尺寸");
                            return;
                        }

                    }

                }

            } else {
                // The chosen child's inventory goes through parseFloat and is cut to an int, so
                // "0.5" counts as 0 and blocks the purchase.
                if ((int) StrParseUtil.parseFloat(detail.getChildProducts()
                        .get(currentIndex).getInventory()) < 1) {
                    showToast("库存不足");
                    return;
                }

            }
            // With every check passed, the add-to-cart request goes out, and its success opens the
            // cart page.
            AddToCart();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the request-code-1 login reloads; onSuccess clears the
        // option lists before refilling them.
        if (resultCode == RESULT_OK) {
            if (1 == requestCode) {
                getProductDetail();
            }
        }
    }

    /**
     * 弹出提示框
     */
    public void showShopingDialog() {
        // Confirmation for going to the cart. "Yes" reuses the buy() path, so the same login,
        // stock and option checks apply; "no" just closes the dialog.
        new AlertDialog.Builder(this).setTitle("提示").setMessage("是否前往购物车？")
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        if ("".equals(child_id)) {
                            showToast("请选择尺寸");
                            dialog.dismiss();
                        } else {
                            buy("立即购买");
                        }
                    }
                })
                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * 显示下载进度对话框
     */
    private void showDialog() {
        // Each call inflates a new content view and points tv_msg at its text, so handler updates
        // reach the dialog now showing.
        final View view = getLayoutInflater().inflate(
                R.layout.view_download_img, null);
        LinearLayout ll_view = (LinearLayout) view.findViewById(R.id.ll_view);
        tv_msg = (TextView) view.findViewById(R.id.tv_msg);
        // Shows num, the count of images started so far: 0 before the worker begins its first.
        tv_msg.setText("正在下载第" + num + "张图片...");
        ViewGroup.LayoutParams lp = ll_view.getLayoutParams();
        lp.width = (int) getResources().getDimension(R.dimen.dim300);
        lp.height = (int) getResources().getDimension(R.dimen.dim300);
        ll_view.setLayoutParams(lp);
        // show() comes first because an AlertDialog such as ProgressDialog sets up its own content
        // when first shown, which would replace a view set before.
        pDialog.show();
        pDialog.setContentView(view);
    }

    /**
     * Volatile so the worker thread sees the write made in onDestroy.
     */
    private volatile boolean stopThread = false;

    private void startDown() {
        // Worker thread: for each URL it loads the bitmap synchronously through the image loader,
        // saves it under OtherFinals.DIR_IMG with a generated name, records the name in files and
        // asks the media scanner to index it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // stopThread is set after the first pass, so one run downloads each image once.
                // Setting it in onDestroy also cuts short a pass already running.
                while (!stopThread) {
                    for (int j = 0; j < mList.size() && !stopThread; j++) {
                        num++;
                        // DOING is posted before each image so the dialog shows which one is in
                        // progress.
                        handler.sendEmptyMessage(DOING);
                        String url = mList.get(j);
                        // A suffix after the last '!' is dropped, so the base image is loaded.
                        if (url.lastIndexOf('!') != -1) {
                            url = url.substring(0, url.lastIndexOf('!'));
                        }
                        Bitmap bm = ImageLoader.getInstance().loadImageSync(
                                url);
                        String filename = UuidName();
                        BitmapUtil.saveBitmap2file(bm, OtherFinals.DIR_IMG
                                + filename);
                        files.add(filename);
                        File myCaptureFile = new File(OtherFinals.DIR_IMG
                                + filename);
                        // 通知图库更新
                        Intent intent = new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri uri = Uri.fromFile(myCaptureFile);
                        intent.setData(uri);

                        sendBroadcast(intent);
                    }
                    stopThread = true;
                }
                // Posted once the loop ends, whether it ran through or was stopped by onDestroy.
                handler.sendEmptyMessage(GETPIC_OK);
            }

        }).start();
    }

    /**
     * Created on the main thread along with the activity, so handleMessage runs on the UI thread
     * and may touch the views and dialogs the worker can't.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The completion dialog is skipped once the activity is finishing, since a dialog
            // can't be shown for a closing window.
            if (msg.what == GETPIC_OK && !isFinishing()) {
                builder.setMessage("下载完成");
                builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                builder.show();
                pDialog.dismiss();
                isFinish = true;
            } else if (msg.what == DOING) {
                // Updates the text of the latest dialog view with the current count.
                tv_msg.setText("正在下载第" + num + "张图片...");
            }
        }
    };

    protected String UuidName() {
        // The name is a name-based UUID of the current millisecond string plus ".jpg".
        // nameUUIDFromBytes is deterministic, so two calls in the same millisecond return the same
        // name.
        String time = String.valueOf(System.currentTimeMillis());
        return UUID.nameUUIDFromBytes(time.getBytes()).toString() + ".jpg";
    }

    @Override
    public void ReturnQzone() {
        // Callback from ShareFragment: the shown share count rises by 1 before the share intent
        // starts.
        share_num++;
        tv_share.setText("分享(" + share_num + ")");
        shareToQzone(getShareImg());
    }

    @Override
    public void ReturnWchat() {
        // Same counting as ReturnQzone, then the cached images go to the timeline share.
        share_num++;
        tv_share.setText("分享(" + share_num + ")");
        shareMultiplePictureToTimeLine(getShareImg());
    }

    private File[] getShareImg() {
        // Maps each grid URL to its file in the image loader's disk cache, in grid order; the
        // share methods keep only files that exist, so images not yet cached are left out.
        File[] files = new File[mList.size()];
        for (int i = 0; i < mList.size(); i++) {
            files[i] = new File(ImageLoader.getInstance().getDiskCache()
                    .get(mList.get(i)).toString());
        }

        return files;
    }

    private void shareMultiplePictureToTimeLine(File[] shareFiles) {
        // Sends the cached images to the external component named below with ACTION_SEND_MULTIPLE;
        // the product text travels in the "Kdescription" extra and is empty when there is none.
        System.out.println("paramArrayOfFile:" + shareFiles.length);
        System.out.println("mList:" + mList.size());
        Intent intent = new Intent();
        ComponentName comp = new ComponentName("com.tencent.mm",
                "com.tencent.mm.ui.tools.ShareToTimeLineUI");
        intent.setComponent(comp);
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/*");
        if (!TextUtils.isEmpty(product_content)) {
            intent.putExtra("Kdescription", product_content);
        } else {
            intent.putExtra("Kdescription", "");
        }
        ArrayList<Uri> uriList = new ArrayList<Uri>();
        for (File file : shareFiles) {
            if (file.exists()) {
                uriList.add(Uri.fromFile(file));
            }
        }
        // When images exist but none is cached yet, the launcher icon is saved as share.jpg and
        // shared in their place.
        if (uriList.size() == 0 && !mList.isEmpty()) {
            com.yk.jiafang.util.BitmapUtil.saveBitmap2file(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher), OtherFinals.DIR_IMG + "share.jpg");
            File onefile = new File(OtherFinals.DIR_IMG + "share.jpg");
            if (onefile.exists()) {
                uriList.add(Uri.fromFile(onefile));
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList);
            }
        } else {
            // With no grid images, the cached cover image from the banner is shared instead.
            if (mList.isEmpty() || mList == null) {
                File onefile = ImageLoader.getInstance().getDiskCache()
                        .get(product_img);
                uriList.add(Uri.fromFile(onefile));
            }
            if (uriList != null && uriList.size() > 0) {
                System.out.println(uriList.size());
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList);
            }
        }

        // The share stat is reported before the activity starts, so it is counted even when the
        // target app is missing and the toast appears.
        try {
            productState("1");
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showToast("请先安装微信应用");
        }
    }

    private void shareToQzone(File[] shareFiles) {
        // Uses the same cached-file selection, but while images are uncached it asks the user to
        // wait instead of substituting one; the new-task flag starts the target in its own task.
        ComponentName component = new ComponentName(
                "com.qzone",
                "com.qzonex.module.operation.ui.QZonePublishMoodActivity");
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_TEXT, product_content);

        ArrayList<Uri> uriList = new ArrayList<Uri>();
        for (File file : shareFiles) {
            if (file.exists()) {
                uriList.add(Uri.fromFile(file));
            }
        }
        if (uriList.size() == 0 && !mList.isEmpty()) {
            showToast("请等待图片加载完成!");
        } else {
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(component);
            try {
                productState("1");
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                showToast("请先安装QQ空间应用");
            }
        }
    }

    private void shareSina(File[] shareFiles) {
        // Sends cached images to another external component. With no grid images it shares the
        // cached file for product_url, and like shareToQzone it waits while images are uncached;
        // it reports no share stat.
        Intent intent = new Intent();
        ComponentName comp = new ComponentName("com.sina.weibo",
                "com.sina.weibo.SplashActivity");
        intent.setComponent(comp);
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/*");
        intent.putExtra("Kdescription", product_content);
        ArrayList<Uri> uriList = new ArrayList<Uri>();
        for (File file : shareFiles) {
            if (file.exists()) {
                uriList.add(Uri.fromFile(file));
            }
        }
        if (uriList.size() == 0 && !mList.isEmpty()) {
            showToast("请等待图片加载完成!");

        } else {
            if (mList.isEmpty() || mList == null) {
                File onefile = ImageLoader.getInstance().getDiskCache()
                        .get(product_url);
                uriList.add(Uri.fromFile(onefile));
            }
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                showToast("请先安装新浪微博应用");
            }
        }

    }

    private void saveFile(Bitmap bm, String fileName) throws IOException {
        // Writes bm as a JPEG at quality 80 under OtherFinals.DIR_IMG and creates only the last
        // directory level when it is missing; an IOException goes to the caller, and the media
        // scanner is told about the file afterwards.
        File dirFile = new File(OtherFinals.DIR_IMG);
        if (!dirFile.exists()) {
            dirFile.mkdir();
        }
        File myCaptureFile = new File(OtherFinals.DIR_IMG + fileName);
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(
                myCaptureFile));
        bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
        bos.flush();
        bos.close();
        // 通知图库更新
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(myCaptureFile);
        intent.setData(uri);
        sendBroadcast(intent);
    }

    @Override
    public void onBackPressed() {
        // Back and the left arrow both go through showWarning, which just finishes.
        showWarning();
    }

    private void showWarning() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Ends the download loop after its current image and cancels the countdown so its ticks
        // stop updating views.
        stopThread = true;
        if (mc != null) {
            mc.cancel();
        }
        super.onDestroy();
    }

    /**
     * 删除已经下载的图片
     */
    private void deletePic() {
        // Removes each recorded file that exists, then closes the screen.
        for (int i = 0; i < files.size(); i++) {
            File file = new File(files.get(i));
            if (file.exists()) {
                file.delete();
            }
        }
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
