/*
 * Puts the views of an add-comment layout into a FragmentAddComment and routes their click, focus
 * and text events to the fragment's handler methods. The constructor looks up each view by id,
 * stores a typed reference on the target, and attaches the listeners. For each view that carries
 * listeners it also keeps the raw view here, so unbind can detach them after the target's fields
 * are nulled. Create it once per inflated view and call unbind once; a second unbind throws.
 */
package bundle.android.views.activities.fragments;

import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import bundle.android.views.elements.extendedcomponents.AccelaInputView;
import bundle.android.views.elements.extendedviews.AccelaIcon;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wassabi.northmiamibeach.R;

public final class FragmentAddComment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value means the bindings have been
   * cleared.
   */
  private FragmentAddComment target;

  /**
   * The post, input, image and camera views are held here because unbind nulls the target's fields
   * before it removes their listeners.
   */
  private View postView;

  /**
   * The same watcher instance has to be passed to removeTextChangedListener in unbind, so it is
   * kept rather than created inline.
   */
  private TextWatcher textWatcher;

  private View inputView;

  private View imageView;

  private View cameraIconView;

  public FragmentAddComment_ViewBinding(final FragmentAddComment target, View source) {
    this.target = target;

    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.fragment_add_comment_layout, "field 'mainLayout'", ConstraintLayout.class);
    target.username = Utils.findRequiredViewAsType(source, R.id.fragment_add_comment_username, "field 'username'", TextView.class);
    View view;
    // The view is fetched untyped first and then cast for the field, so one lookup serves both the
    // typed field and the listener setup. The quoted text only names the field and method for
    // ButterKnife's error message if the id is absent.
    view = Utils.findRequiredView(source, R.id.fragment_add_comment_post, "field 'postTV' and method 'onPostButtonClicked$PublicStuff_north_miami_beachRelease'");
    target.postTV = Utils.castView(view, R.id.fragment_add_comment_post, "field 'postTV'", TextView.class);
    postView = view;
    // ButterKnife's debouncing click listener forwards to doClick, which calls the fragment's post
    // handler with no arguments.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPostButtonClicked$PublicStuff_north_miami_beachRelease();
      }
    });
    // This one view feeds four bindings: the field plus click, focus and text-change handlers.
    view = Utils.findRequiredView(source, R.id.fragment_add_comment_input, "field 'commentInput', method 'onInputClicked$PublicStuff_north_miami_beachRelease', method 'onInputFocusChanged$PublicStuff_north_miami_beachRelease', and method 'onInputFieldTextChanged$PublicStuff_north_miami_beachRelease'");
    target.commentInput = Utils.castView(view, R.id.fragment_add_comment_input, "field 'commentInput'", AccelaInputView.class);
    inputView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInputClicked$PublicStuff_north_miami_beachRelease();
      }
    });
    // Only the new focus state is forwarded; the view argument is dropped.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onInputFocusChanged$PublicStuff_north_miami_beachRelease(p1);
      }
    });
    // Only afterTextChanged reaches the fragment, passing the final Editable; the other two
    // callbacks are empty.
    textWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.onInputFieldTextChanged$PublicStuff_north_miami_beachRelease(p0);
      }
    };
    ((TextView) view).addTextChangedListener(textWatcher);
    view = Utils.findRequiredView(source, R.id.fragment_add_comment_image, "field 'commentImage' and method 'onImageViewClicked$PublicStuff_north_miami_beachRelease'");
    target.commentImage = Utils.castView(view, R.id.fragment_add_comment_image, "field 'commentImage'", ImageView.class);
    imageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImageViewClicked$PublicStuff_north_miami_beachRelease();
      }
    });
    // The thumbnail group is bound as a field only and gets no listener.
    target.thumbnailGroup = Utils.findRequiredViewAsType(source, R.id.fragment_add_comment_thumbnail_group, "field 'thumbnailGroup'", Group.class);
    view = Utils.findRequiredView(source, R.id.fragment_add_comment_camera, "field 'cameraIcon' and method 'onCameraIconClicked$PublicStuff_north_miami_beachRelease'");
    target.cameraIcon = Utils.castView(view, R.id.fragment_add_comment_camera, "field 'cameraIcon'", AccelaIcon.class);
    cameraIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCameraIconClicked$PublicStuff_north_miami_beachRelease();
      }
    });
    // Bound as a plain View with no cast, since only View methods are needed.
    target.horizontalDivider = Utils.findRequiredView(source, R.id.fragment_add_comment_horizontal_divider, "field 'horizontalDivider'");
  }

  /**
   * Clears the fragment's view fields and detaches every listener added in the constructor, so the
   * views no longer call into the fragment.
   */
  @Override
  public final void unbind() {
    FragmentAddComment target = this.target;
    // Guards against a second call: the target is nulled on the first pass, so a repeat throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before anything else, so a call that fails partway still counts as
    // unbound.
    this.target = null;

    target.mainLayout = null;
    target.username = null;
    target.postTV = null;
    target.commentInput = null;
    target.commentImage = null;
    target.thumbnailGroup = null;
    target.cameraIcon = null;
    target.horizontalDivider = null;

    postView.setOnClickListener(null);
    postView = null;
    // The input view had three listeners attached, so all three are removed here: click, focus and
    // the text watcher.
    inputView.setOnClickListener(null);
    inputView.setOnFocusChangeListener(null);
    ((TextView) inputView).removeTextChangedListener(textWatcher);
    // Nulled only after removeTextChangedListener has used the same instance.
    textWatcher = null;
    inputView = null;
    imageView.setOnClickListener(null);
    imageView = null;
    cameraIconView.setOnClickListener(null);
    cameraIconView = null;
  }
}
