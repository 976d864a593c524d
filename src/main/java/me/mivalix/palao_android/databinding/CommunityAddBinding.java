/*
 * Holds the views of the community_add layout together with a Community variable. The abstract
 * class stores four view references and the variable, while the setter is left to a subclass.
 * Instances come only from the static inflate and bind factories. The overloads without a
 * component pass DataBindingUtil's default component to the deprecated overloads, which give
 * R.layout.community_add to ViewDataBinding.
 */
package me.mivalix.palao_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jcminarro.roundkornerlayout.RoundKornerFrameLayout;

import me.mivalix.palao_android.R;
import me.mivalix.palao_android.data.Community;

public abstract class CommunityAddBinding extends ViewDataBinding {
  @NonNull
  public final TextView blank;

  @NonNull
  public final RoundKornerFrameLayout communityAddItem;

  @NonNull
  public final ImageView communityImage;

  @NonNull
  public final TextView recyclerItemSectionText;

  /**
   * Community held by the binding, returned by getCommunity. It is null until set.
   */
  @Bindable
  protected Community mCommunity;

  /**
   * The views arrive in parameter order, which need not match their slot numbers in the layout.
   * _localFieldCount goes to ViewDataBinding unchanged.
   */
  protected CommunityAddBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView blank, RoundKornerFrameLayout communityAddItem, ImageView communityImage,
      TextView recyclerItemSectionText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.blank = blank;
    this.communityAddItem = communityAddItem;
    this.communityImage = communityImage;
    this.recyclerItemSectionText = recyclerItemSectionText;
  }

  public abstract void setCommunity(@Nullable Community community);

  @Nullable
  public Community getCommunity() {
    return mCommunity;
  }

  @NonNull
  public static CommunityAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true, the new views are also added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The binding component is passed as an Object.
   */
  @Deprecated
  @NonNull
  public static CommunityAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CommunityAddBinding>inflateInternal(inflater, R.layout.community_add, root, attachToRoot, component);
  }

  @NonNull
  public static CommunityAddBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and without attaching, leaving placement to the caller.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The binding component is passed as an Object.
   */
  @Deprecated
  @NonNull
  public static CommunityAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<CommunityAddBinding>inflateInternal(inflater, R.layout.community_add, null, false, component);
  }

  @NonNull
  public static CommunityAddBinding bind(@NonNull View view) {
    // Wraps an already inflated community_add tree instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The binding component is passed as an Object.
   */
  @Deprecated
  @NonNull
  public static CommunityAddBinding bind(@NonNull View view, @Nullable Object component) {
    return (CommunityAddBinding)bind(component, view, R.layout.community_add);
  }
}
