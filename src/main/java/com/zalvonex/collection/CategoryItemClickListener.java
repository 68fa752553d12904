/*
 * Opens the gallery for a tapped category. The label shown in the list is mapped through the
 * activity's titleLookup to a category name, and both are passed to CollectionGalleryActivity as
 * intent extras.
 */
package com.zalvonex.collection;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class CategoryItemClickListener implements AdapterView.OnItemClickListener {
    final CollectionActivity activity;

    CategoryItemClickListener(CollectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        // The label is kept unchanged as categoryDisplay. name starts equal to it and changes only
        // when titleLookup returns a non-null entry.
        String display = activity.categoryList.getItemAtPosition(position).toString();
        String name = display;
        try {
            if (activity.titleLookup != null) {
                String aname = activity.titleLookup.getString(name);
                if (aname != null) {
                    name = aname;
                }
            }
        } catch (Exception e) {
            // ok to fail
        }
        Intent myIntent = new Intent(parent.getContext(), CollectionGalleryActivity.class);
        myIntent.putExtra("category", name);
        myIntent.putExtra("categoryDisplay", display);
        activity.startActivityForResult(myIntent, 0);
    }
}
