package com.quadedor.dreamlife.ui;

/**
 * Holds the two image names for a category list item. Both stay null until set.
 */
public class CategoryListContent {
    public String itemBackgroundImage;
    public String itemImage;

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
}
