/*
 * Product detail that Gson fills by field name, so each field name must match its JSON key
 * exactly, including the camel-case childProducts. Fields missing from the reply keep their Java
 * defaults: null for strings and lists, false for booleans and 0 for ints. Prices, counts and
 * times arrive as strings, so callers turn them into numbers or dates with StrParseUtil or
 * DateUtil, which return 0 or null for text they cannot read.
 */
package com.yk.jiafang.obj;

import java.util.ArrayList;

/**
 * 产品详情
 */
public class MobileProductDetailObj {
    private String id;// 产品id
    private String name;// 名称
    /**
     * Kept as a string, so compare it with equals, as in "2".equals(getType()); a null type
     * matches none of the values 1 to 4.
     */
    private String type;// 1普通 2抢购 3拼团 4销售提升
    private String content;// 描述
    private String description;// 详情html
    /**
     * This is a string, not a number: StrParseUtil.parseFloat turns "19.9" into 19.9 and gives 0
     * for any text that is not a single number, such as "10-20".
     */
    private String price_range;// 售价
    private String original_price;// 原价
    private String shop_id;// 店铺id
    private String product_url;
    private String customer_service_url;// 客服
    private String video_url;// 视频
    private String video_img;// 视频图片
    /**
     * The counts are strings; StrParseUtil.parseInt gives 0 for null or non-integer text.
     */
    private String download_time;// 下载次数
    private String share_time;// 分享次数
    private String fav_time;// 收藏次数
    /**
     * Gson sets these from JSON true or false, and a missing key leaves them false.
     */
    private boolean is_fav;// 是否收藏
    private boolean free_shipping;// 包邮
    private boolean presell;// 预售
    private String color_exp;// 颜色名
    private String size_exp;// 尺寸名
    /**
     * The times stay unparsed strings; DateUtil.strToDate turns them into a Date given a matching
     * pattern, and returns null for null or unparseable text.
     */
    private String daka_current_time;// 服务器时间
    private String instant_startup_time;// 抢购开始
    private String instant_remain_time;// 抢购结束
    /**
     * These ints default to 0 when the reply omits them.
     */
    private int instant_sale_qty;// 已抢
    private int instant_total_qty;// 可抢
    private String group_startup_time;// 拼团开始
    private String group_remain_time;// 拼团结束
    private int group_mini_qty;// 成团人数
    private int group_join_qty;// 参团人数
    private String promotion_startup_time;// 促销开始
    private String promotion_remain_time;// 促销结束
    private int promotion_sale_qty;// 已售
    private int promotion_total_qty;// 共几件
    /**
     * The lists stay null, not empty, when the reply omits them. The two string lists are of the
     * form BannerAdapter2 and PicAdapter take.
     */
    private ArrayList<String> cover_img_list;// 轮播图
    private ArrayList<String> wechat_images;// 图片
    private ArrayList<ChildProductsObj> childProducts;// 子产品
    private ArrayList<RecommendProductObj> series_beta_products;// 系列产品

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getDescription() {
        return description;
    }

    public String getPrice_range() {
        return price_range;
    }

    public String getOriginal_price() {
        return original_price;
    }

    public String getShop_id() {
        return shop_id;
    }

    public String getProduct_url() {
        return product_url;
    }

    public String getCustomer_service_url() {
        return customer_service_url;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getVideo_img() {
        return video_img;
    }

    public String getDownload_time() {
        return download_time;
    }

    public String getShare_time() {
        return share_time;
    }

    public String getFav_time() {
        return fav_time;
    }

    public boolean getIs_fav() {
        return is_fav;
    }

    public boolean getFree_shipping() {
        return free_shipping;
    }

    public boolean getPresell() {
        return presell;
    }

    public String getColor_exp() {
        return color_exp;
    }

    public String getSize_exp() {
        return size_exp;
    }

    public String getDaka_current_time() {
        return daka_current_time;
    }

    /**
     * Only the server time and the start and end times have setters, so these are the only fields
     * that can be replaced after parsing; every other field is read-only.
     */
    public void setDaka_current_time(String daka_current_time) {
        this.daka_current_time = daka_current_time;
    }

    public String getInstant_startup_time() {
        return instant_startup_time;
    }

    public void setInstant_startup_time(String instant_startup_time) {
        this.instant_startup_time = instant_startup_time;
    }

    public String getInstant_remain_time() {
        return instant_remain_time;
    }

    public void setInstant_remain_time(String instant_remain_time) {
        this.instant_remain_time = instant_remain_time;
    }

    public int getInstant_sale_qty() {
        return instant_sale_qty;
    }

    public int getInstant_total_qty() {
        return instant_total_qty;
    }

    public String getGroup_startup_time() {
        return group_startup_time;
    }

    public void setGroup_startup_time(String group_startup_time) {
        this.group_startup_time = group_startup_time;
    }

    public String getGroup_remain_time() {
        return group_remain_time;
    }

    public void setGroup_remain_time(String group_remain_time) {
        this.group_remain_time = group_remain_time;
    }

    public int getGroup_mini_qty() {
        return group_mini_qty;
    }

    public int getGroup_join_qty() {
        return group_join_qty;
    }

    public String getPromotion_startup_time() {
        return promotion_startup_time;
    }

    public void setPromotion_startup_time(String promotion_startup_time) {
        this.promotion_startup_time = promotion_startup_time;
    }

    public String getPromotion_remain_time() {
        return promotion_remain_time;
    }

    public void setPromotion_remain_time(String promotion_remain_time) {
        this.promotion_remain_time = promotion_remain_time;
    }

    public int getPromotion_sale_qty() {
        return promotion_sale_qty;
    }

    public int getPromotion_total_qty() {
        return promotion_total_qty;
    }

    public ArrayList<String> getCover_img_list() {
        return cover_img_list;
    }

    public ArrayList<String> getWechat_images() {
        return wechat_images;
    }

    public ArrayList<ChildProductsObj> getChildProducts() {
        return childProducts;
    }

    public ArrayList<RecommendProductObj> getSeries_beta_products() {
        return series_beta_products;
    }
}
