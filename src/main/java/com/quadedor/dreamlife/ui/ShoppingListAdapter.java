/*
 * Feeds the category strip of the shopping screen: each row shows a category image over a
 * highlight background, both taken from the shared bitmap cache. A tap plays the click sound,
 * moves the highlight from the previously tapped row to the new one, and asks the Shopping screen
 * to load that category's items when the category changed. positionClicked lets getView restore
 * the highlight on recycled rows, and onDestroy releases drawable callbacks for every holder
 * created.
 */
package com.quadedor.dreamlife.ui;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.quadedor.dreamlife.R;
import com.quadedor.dreamlife.common.util.DreamLifeUtils;
import com.quadedor.dreamlife.driver.resource.ResourceManager;
import com.quadedor.dreamlife.sound.SoundController;

import java.util.ArrayList;

public class ShoppingListAdapter extends BaseAdapter implements View.OnClickListener {
    Context context = null;
    ArrayList<CategoryListContent> categoryListItemContent = null;
    private ResourceManager resourceManager = null;
    /**
     * The row whose highlight is currently shown; getView seeds it with the row for position 0 so
     * the first tap can hide that row's highlight.
     */
    private View previousView = null;
    /**
     * Both start at 0, matching the first category being selected before any tap.
     */
    private int positionClicked = 0;
    private int lastClickPosition = 0;
    private Shopping shopping = null;
    ArrayList<ViewHolder> viewHolderList = null;
    DreamLifeUtils dreamLifeUtils = null;
    private ImageView backgroundHighlighted;

    public ShoppingListAdapter(Shopping shop, Context context, ArrayList<CategoryListContent> categoryList) {
        this.context = context;
        this.categoryListItemContent = categoryList;
        resourceManager = ResourceManager.getInstance(context);
        viewHolderList = new ArrayList<ViewHolder>();
        shopping = shop;
        dreamLifeUtils = DreamLifeUtils.getInstance(context);

    }

    @Override
    public void onClick(View view) {
        try {
            SoundController.getInstance(context).setEventSound(R.raw.dl_buttonclick);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The holder's position is rewritten on every getView, so it matches the row even after
        // the view is recycled for another position.
        final int position = ((ViewHolder) view.getTag()).position;

        positionClicked = position;

        if (previousView != null) {
            ImageView previousBackgroundHighlighted = (ImageView) previousView.findViewById(R.id.back);
            previousBackgroundHighlighted.setVisibility(View.INVISIBLE);
        }
        previousView = view;

        // only reload the category items when a different category was picked
        if (position != lastClickPosition)
            shopping.populateCatagoryItemArray(position);

        // With category 0 shown, tapping row 3 reloads the items for 3; tapping row 3 again leaves
        // the items as they are.
        lastClickPosition = position;
        backgroundHighlighted = (ImageView) view.findViewById(R.id.back);
        backgroundHighlighted.setVisibility(View.VISIBLE);
    }

    @Override
    public int getCount() {
        return categoryListItemContent.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself rather than the CategoryListContent entry.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view;
        view = convertView;

        // A new holder is made only when a fresh view is inflated; a recycled view reuses the
        // holder it was tagged with.
        if (view == null) {
            view = inflater.inflate(R.layout.list_item, (ViewGroup) ((Activity) context).findViewById(R.layout.customize_your_look));
            holder = new ViewHolder();

            holder.image = (ImageView) view.findViewById(R.id.item_image);
            dreamLifeUtils.scaleViewGroup(holder.image);
            holder.imageBackground = (ImageView) view.findViewById(R.id.back);
            dreamLifeUtils.scaleViewGroup(holder.imageBackground);
            if (!viewHolderList.contains(holder)) {
                viewHolderList.add(holder);
            }
        } else {
            holder = (ViewHolder) view.getTag();
        }

        if (position == 0 && previousView == null)
            previousView = view;

        CategoryListContent item = categoryListItemContent.get(position);


        holder.image.setBackgroundDrawable(resourceManager.getBitmapDrawableCached(item.itemImage, "Common"));

        holder.imageBackground.setBackgroundDrawable(resourceManager.getBitmapDrawableCached(item.itemBackgroundImage, "Common"));
        // Only the last tapped row shows its background and the others are GONE, so a recycled
        // view never carries a stale highlight.
        if (position == positionClicked) {
            Log.d("menu", "Position " + position + " Visible");
            holder.imageBackground.setVisibility(View.VISIBLE);
        } else {
            Log.d("menu", "Position " + position + " Gone");
            holder.imageBackground.setVisibility(View.GONE);
        }
        holder.position = position;

        view.setTag(holder);

        view.setOnClickListener(this);

        return view;
    }

    /**
     * Expects previousView to be set, which holds once getView has run for position 0 or a row was
     * tapped. Afterwards the adapter's fields are null, so it cannot be used again.
     */
    public void onDestroy() {
        shopping = null;
        int length = viewHolderList.size();
        for (int i = 0; i < length; i++) {
            resourceManager.releaseCallBacksOfDrawables(viewHolderList.get(i).image);
            resourceManager.releaseCallBacksOfDrawables(viewHolderList.get(i).imageBackground);
        }
        viewHolderList.clear();
        viewHolderList = null;
        resourceManager.releaseCallBacksOfDrawables(((ViewHolder) previousView.getTag()).image);
        resourceManager.releaseCallBacksOfDrawables(((ViewHolder) previousView.getTag()).imageBackground);

        resourceManager.releaseCallBacksOfDrawables(previousView);
        resourceManager.releaseCallBacksOfDrawables(backgroundHighlighted);

        context = null;
        categoryListItemContent = null;
        backgroundHighlighted = null;
        previousView = null;
        positionClicked = 0;
        resourceManager = null;
        System.gc();
    }

    public class ViewHolder {
        ImageView image;
        ImageView imageBackground;
        int position;
    }


}
