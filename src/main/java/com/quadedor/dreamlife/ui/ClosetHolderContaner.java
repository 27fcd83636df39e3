/*
 * Groups two cell holders so one recycled list row can keep both of its clothing cells, each a
 * parent layout plus its thumbnail view.
 */
package com.quadedor.dreamlife.ui;

import android.widget.RelativeLayout;

/**
 * 
 * @class ClosetHolderContaner
 * 
 */
public class ClosetHolderContaner {

        public class ClosetHolder {

                public RelativeLayout itemParent = null;
                public ClosetThumbnail itemThumb = null;

        }

        public ClosetHolder holder1 = null,holder2 = null;

        public ClosetHolderContaner() {

                holder1 = new ClosetHolder();
                holder2 = new ClosetHolder();

        }

}
