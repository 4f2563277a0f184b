/*
 * Maps a layout id and its root view to a binding: only R.layout.name_item, with a root tagged
 * "layout/name_item_0", gets a NameItemBindingImpl. getLayoutId maps that tag back to the id.
 */
package androidx.databinding;

import android.view.View;

import com.sylalor.alqurankoran.R;
import com.sylalor.alqurankoran.databinding.NameItemBindingImpl;

/**
 * The app-wide mapper that DataBindingUtil instantiates, written as the data-binding processor
 * would generate it: R.layout.name_item binds through NameItemBindingImpl.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Both the id and the root's tag must match; any other pair gets null, and other tags map
        // to 0.
        if (layoutId == R.layout.name_item && "layout/name_item_0".equals(view.getTag())) {
            return new NameItemBindingImpl(component, view);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return "layout/name_item_0".equals(tag) ? R.layout.name_item : 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }
}
