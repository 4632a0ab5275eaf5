/*
 * Holds one product entry, the element type of VipShopData.info, with every field private behind a
 * getter and setter pair. All values, including prices, stock and sale counts, are Strings, so any
 * arithmetic must parse them first. Any field not set stays null.
 */
package com.pelbelia.main.bean;

public class VipShopBean {
    private String salejifen;
    private String productstock;
    private String productsalenum;
    private String producttitle;
    /**
     * Both price fields are strings, so compare marketprice and websiteprice only after parsing.
     */
    private String marketprice;
    private String websiteprice; //折扣价
    private String tips;
    private String productphoto;
    /**
     * buyurl and detailurl are stored exactly as set, with no format checks.
     */
    private String buyurl;
    private String detailurl;

    public String getSalejifen() {
        return salejifen;
    }

    public void setSalejifen(String salejifen) {
        this.salejifen = salejifen;
    }

    public String getProductstock() {
        return productstock;
    }

    public void setProductstock(String productstock) {
        this.productstock = productstock;
    }

    public String getWebsiteprice() {
        return websiteprice;
    }

    public void setWebsiteprice(String websiteprice) {
        this.websiteprice = websiteprice;
    }

    public String getMarketprice() {
        return marketprice;
    }

    public void setMarketprice(String marketprice) {
        this.marketprice = marketprice;
    }

    public String getProductsalenum() {
        return productsalenum;
    }

    public void setProductsalenum(String productsalenum) {
        this.productsalenum = productsalenum;
    }

    public String getProducttitle() {
        return producttitle;
    }

    public void setProducttitle(String producttitle) {
        this.producttitle = producttitle;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getProductphoto() {
        return productphoto;
    }

    public void setProductphoto(String productphoto) {
        this.productphoto = productphoto;
    }

    public String getBuyurl() {
        return buyurl;
    }

    public void setBuyurl(String buyurl) {
        this.buyurl = buyurl;
    }

    public String getDetailurl() {
        return detailurl;
    }

    public void setDetailurl(String detailurl) {
        this.detailurl = detailurl;
    }
}
