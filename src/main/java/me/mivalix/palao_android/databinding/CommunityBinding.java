/*
 * Connects the community layout to one Community. The abstract class keeps final references to a
 * square image view, a rounded frame around it, the item's root ConstraintLayout and a name
 * TextView, along with the bound Community. Setting the Community and refreshing the views are
 * left to a subclass. Instances come only from the static inflate and bind factories. The
 * overloads without a component pass DataBindingUtil's default component to the deprecated
 * overloads, which give R.layout.community to ViewDataBinding.
 */
package me.mivalix.palao_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jcminarro.roundkornerlayout.RoundKornerFrameLayout;

import me.mivalix.palao_android.R;
import me.mivalix.palao_android.data.Community;
import me.mivalix.palao_android.view.SquareImageView;

public abstract class CommunityBinding extends ViewDataBinding {
  @NonNull
  public final SquareImageView communityImage;

  @NonNull
  public final RoundKornerFrameLayout communityImageLayout;

  @NonNull
  public final ConstraintLayout communityItem;

  @NonNull
  public final TextView communityName;

  /**
   * Community currently bound, returned by getCommunity. It is null until a Community is set.
   */
  @Bindable
  protected Community mCommunity;

  /**
   * All four views are supplied once by the subclass after mapping and cannot be replaced later.
   * _localFieldCount goes unchanged to ViewDataBinding.
   */
  protected CommunityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SquareImageView communityImage, RoundKornerFrameLayout communityImageLayout,
      ConstraintLayout communityItem, TextView communityName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.communityImage = communityImage;
    this.communityImageLayout = communityImageLayout;
    this.communityItem = communityItem;
    this.communityName = communityName;
  }

  public abstract void setCommunity(@Nullable Community community);

  @Nullable
  public Community getCommunity() {
    return mCommunity;
  }

  @NonNull
  public static CommunityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument overload with the default component. When attachToRoot is true,
    // the inflated item is also added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The binding component is passed as an Object.
   */
  @Deprecated
  @NonNull
  public static CommunityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CommunityBinding>inflateInternal(inflater, R.layout.community, root, attachToRoot, component);
  }

  @NonNull
  public static CommunityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the caller adds the root view to a
    // container later.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The binding component is passed as an Object.
   */
  @Deprecated
  @NonNull
  public static CommunityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null root and false for attachToRoot to inflateInternal, so the component is the
    // only thing that differs from a plain inflate.
    return ViewDataBinding.<CommunityBinding>inflateInternal(inflater, R.layout.community, null, false, component);
  }

  @NonNull
  public static CommunityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The binding component is passed as an Object.
   */
  @Deprecated
  @NonNull
  public static CommunityBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an already inflated community view tree and casts the base binding to this type.
    return (CommunityBinding)bind(component, view, R.layout.community);
  }
}
