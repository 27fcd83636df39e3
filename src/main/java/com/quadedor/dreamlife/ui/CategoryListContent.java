package com.quadedor.dreamlife.ui;

/**
 * Holds the two image names for a category list item, and its index for the salon tabs. The names
 * stay null until set.
 */
public class CategoryListContent {
    public String itemBackgroundImage;
    public String itemImage;
    private int itemId;

    public CategoryListContent() {}
    

    public String getItemBackgroundImage() {
        return itemBackgroundImage;
    }
    
    public void setItemBackgroundImage(String itemBackgroundImage) {
        this.itemBackgroundImage = itemBackgroundImage;
    }
    
    public String getItemImage() {
        return itemImage;
    }
    
    public void setItemImage(String itemImage) {
        this.itemImage = itemImage;
    } 
    
    public void setItemId(int itemId) {
        this.itemId = itemId;
    }
}
