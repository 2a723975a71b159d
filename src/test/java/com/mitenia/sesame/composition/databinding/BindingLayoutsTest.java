/*
 * Checks that each layout listed in the app's generated binder mapper inflates into a binding in
 * both portrait and landscape, with its view and nested-binding fields filled. It reads the
 * mapper's private layout table by reflection and inflates each layout twice through a themed
 * context. It then compares the public fields declared on the binding's shared superclass across
 * the two orientations.
 */
package com.mitenia.sesame.composition.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.util.SparseIntArray;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.test.core.app.ApplicationProvider;

import com.mitenia.sesame.composition.DataBinderMapperImpl;
import com.mitenia.sesame.composition.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/** Every layout the app's mapper names inflates through DataBindingUtil into its binding, views bound. */
@RunWith(RobolectricTestRunner.class)
public class BindingLayoutsTest {
    @Test
    public void everyMappedLayoutBindsItsViews() throws Exception {
        // The table is private, so reflection opens it; its keys are layout resource ids, which is
        // how they are used below.
        Field f = DataBinderMapperImpl.class.getDeclaredField("INTERNAL_LAYOUT_ID_LOOKUP");
        f.setAccessible(true);
        SparseIntArray layouts = (SparseIntArray) f.get(null);
        // A change in the number of mapped layouts fails here before any layout is inflated.
        assertEquals(121, layouts.size());
        for (int i = 0; i < layouts.size(); i++) {
            ViewDataBinding port = inflate(layouts.keyAt(i), "port");
            ViewDataBinding land = inflate(layouts.keyAt(i), "land");
            // The entry name is used only to label a failing field.
            String name = land.getRoot().getResources().getResourceEntryName(layouts.keyAt(i));
            // a view may stand in one orientation's layout only where the layout has a landscape variant
            boolean variant = port.getClass() != land.getClass();
            // Fields come from the superclass, so port and land bindings are read through the same
            // fields even when they are different classes.
            for (Field field : port.getClass().getSuperclass().getFields()) {
                Class<?> type = field.getType();
                // Skips static fields and any field that is neither a View nor a nested binding.
                if (Modifier.isStatic(field.getModifiers())
                        || !(View.class.isAssignableFrom(type) || ViewDataBinding.class.isAssignableFrom(type))) continue;
                Object p = field.get(port), l = field.get(land);
                // Without a landscape variant, both must be set; with one, at least one of the two
                // must be.
                assertTrue(name + "." + field.getName(), variant ? p != null || l != null : p != null && l != null);
            }
        }
    }

    /**
     * The qualifiers are set before the context is built, so resources resolve to that
     * orientation's layout; the parent with attach false gives layout params without adding the
     * view.
     */
    private static ViewDataBinding inflate(int layout, String qualifiers) {
        RuntimeEnvironment.setQualifiers(qualifiers);
        ContextThemeWrapper context = new ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.AppTheme);
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), layout, new FrameLayout(context), false);
        assertNotNull(binding);
        return binding;
    }
}
