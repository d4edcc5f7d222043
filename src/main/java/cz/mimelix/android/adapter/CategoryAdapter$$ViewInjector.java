/*
 * Binds the widgets of a category row onto a CategoryAdapter's four package-private fields, and
 * clears them again. inject finds each widget by resource id through the ButterKnife finder and
 * casts it to the field's type. reset sets the same fields back to null, so the adapter no longer
 * holds the views.
 */
package cz.mimelix.android.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cz.mimelix.android.R;

public class CategoryAdapter$$ViewInjector {
  /**
   * Every lookup is required: if the source has no view with that id, the finder fails, and the
   * quoted field text names the binding that was missing.
   */
  public static void inject(ButterKnife.Finder finder, CategoryAdapter target, Object source) {
    target.dropdownLayout = (LinearLayout) finder.findRequiredView(source, R.id.content_list_categories_row_dropdown_layout, "field 'vDropdown'");
    target.categoryTitle = (TextView) finder.findRequiredView(source, R.id.content_list_categories_row_title, "field 'vCategoryTitle'");
    target.categoryDropdownTitle = (TextView) finder.findRequiredView(source, R.id.content_list_categories_row_dropdown_title, "field 'vCategoryDropdownTitle'");
    target.categoryIcon = (ImageView) finder.findRequiredView(source, R.id.content_list_row_place_category_icon, "field 'vCategoryIcon'");
  }

  public static void reset(CategoryAdapter target) {
    target.dropdownLayout = null;
    target.categoryTitle = null;
    target.categoryDropdownTitle = null;
    target.categoryIcon = null;
  }
}
