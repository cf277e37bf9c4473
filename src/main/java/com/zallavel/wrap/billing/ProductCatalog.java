/*
 * Builds a fixed product list in a static initializer and offers lookup by SKU. Each product pairs
 * a SKU with the payload its purchases must carry. The enabled flag decides whether BillingManager
 * consumes the product, and a listener receives the purchase outcome. createProduct appends to the
 * shared list, so the list has to exist before any product is made, and the initializer creates it
 * first.
 */
package com.zallavel.wrap.billing;

import java.util.ArrayList;

/**
 * Holds the catalog of in-app products. Each product
 * has a SKU, a type and a developer payload, which is
 * used to validate purchases.
 */
public class ProductCatalog {
    public interface ToggleListener {
        public void applyValue(boolean on);
    }

    /** All our products */
    public static ArrayList<Product> products;

    /** Test product */
    public static Product fakeSoundProduct;

    public static Product vibrateProduct;

    public static Product musicProduct;
    public static Product fpsProduct;
    public static Product sensibilityProduct;
    public static Product reverseProduct;

    static {
        // Must come before any createProduct call, since each call adds to this list.
        products = new ArrayList<Product>();

        fakeSoundProduct = createProduct(
                ProductType.FAKE, true,
                "test_fake_managed", "Sound");
        fakeSoundProduct.listener = new DefaultSoundListener();

        // Created disabled, so BillingManager never consumes it and delivers it directly instead.
        vibrateProduct = createProduct(
                ProductType.FULL_VERSION, false,
                "exp3d_fv", "Vibrate");
        vibrateProduct.listener = new SoundNoRepeatListener();

        musicProduct = createProduct(
                ProductType.ORBS_10, true,
                "exp3d_10o", "Music");
        musicProduct.listener = new Orb10SoundListener();

        fpsProduct = createProduct(
                ProductType.ORBS_30, true,
                "exp3d_30o", "FPS");
        fpsProduct.listener = new Orb30SoundListener();

        sensibilityProduct = createProduct(
                ProductType.ORBS_70, true,
                "exp3d_70o", "Sensibility");
        sensibilityProduct.listener = new Orb70SoundListener();

        reverseProduct = createProduct(
                ProductType.ORBS_70, true,
                "exp3d_150o", "Reverse");
        reverseProduct.listener = new Orb150SoundListener();
    }

    public enum ProductType {
        FAKE,
        FULL_VERSION,
        ORBS_10,
        ORBS_30,
        ORBS_70,
        ORBS_150
    }

    public static class Product {
        public ProductType type;
        public String sku = "";
        public String developerPayload = "";
        public boolean enabled;
        public ToggleListener listener;
    }

    public static Product createProduct(ProductType type, boolean enabled,
                                        String sku, String developerPayload) {
        Product product = new Product();
        product.type = type;
        product.enabled = enabled;
        product.sku = sku;
        product.developerPayload = developerPayload;
        // Products are registered in creation order, which is the order that findProduct and
        // processInventory walk.
        products.add(product);
        return product;
    }

    /**
     * Linear search that returns the first product whose SKU equals the argument, or null. If two
     * products share a SKU, the earlier one wins.
     */
    public static Product findProduct(String sku) {
        for (int i = 0; i < products.size(); ++i) {
            Product p = products.get(i);
            if (p.sku.equals(sku)) return p;
        }
        return null;
    }
}
