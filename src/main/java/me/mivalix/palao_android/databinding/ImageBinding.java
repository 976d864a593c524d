/*
 * Gives the image layout a typed binding: it holds the Image shown by that layout and offers
 * static factories that either inflate the layout or attach to a view that is already inflated.
 * Each factory ends in ViewDataBinding.inflateInternal or bind with R.layout.image, and the
 * undeprecated overloads pass DataBindingUtil's default component. setImage is abstract so that
 * the concrete binding both stores the value and refreshes its views.
 */
package me.mivalix.palao_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import me.mivalix.palao_android.R;
import me.mivalix.palao_android.data.Image;

public abstract class ImageBinding extends ViewDataBinding {
    /**
     * Last value given to setImage. getImage returns it, and the binding reads it when it fills
     * its views.
     */
    @Bindable
    protected Image mImage;

    protected ImageBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    public abstract void setImage(Image image);

    public Image getImage() {
        return mImage;
    }

    public static ImageBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ImageBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
                                       Object bindingComponent) {
        return (ImageBinding)ViewDataBinding.inflateInternal(inflater, R.layout.image, root, attachToRoot, bindingComponent);
    }
    /**
     * Uses no parent and does not attach, so the caller must add the returned root view itself.
     */
    public static ImageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ImageBinding inflate(LayoutInflater inflater, Object bindingComponent) {
        return (ImageBinding)ViewDataBinding.inflateInternal(inflater, R.layout.image, null, false, bindingComponent);
    }
    public static ImageBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ImageBinding bind(View view, Object bindingComponent) {
        return (ImageBinding)bind(bindingComponent, view, R.layout.image);
    }
}
