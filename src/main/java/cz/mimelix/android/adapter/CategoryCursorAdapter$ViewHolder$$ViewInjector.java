/*
 * Binds the widgets of a category row onto the four fields of a CategoryCursorAdapter ViewHolder,
 * and clears them again. inject finds each widget by resource id through the ButterKnife finder
 * and casts it to the field's type; if an id is absent, the lookup fails with the quoted field
 * text. reset nulls the same four fields.
 */
package cz.mimelix.android.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cz.mimelix.android.R;

public class CategoryCursorAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, CategoryCursorAdapter.ViewHolder target, Object source) {
    target.dropdownLayout = (LinearLayout) finder.findRequiredView(source, R.id.content_list_categories_row_dropdown_layout, "field 'llDropdown'");
    target.categoryTitle = (TextView) finder.findRequiredView(source, R.id.content_list_categories_row_title, "field 'tvCategoryTitle'");
    target.categoryDropdownTitle = (TextView) finder.findRequiredView(source, R.id.content_list_categories_row_dropdown_title, "field 'tvCategoryDropdownTitle'");
    target.categoryIcon = (ImageView) finder.findRequiredView(source, R.id.content_list_row_place_category_icon, "field 'ivCategoryIcon'");
  }

  public static void reset(CategoryCursorAdapter.ViewHolder target) {
    target.dropdownLayout = null;
    target.categoryTitle = null;
    target.categoryDropdownTitle = null;
    target.categoryIcon = null;
  }
}
