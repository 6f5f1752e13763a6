/*
 * Binds the full-screen video screen's player view to its field, failing if the id is missing or
 * is not a PlayerView. unbind clears the field and the target, and calling it a second time throws
 * IllegalStateException.
 */
package bundle.android.views.activity.base;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerView;
import com.wassabi.northmiamibeach.R;

public final class RequestDetailsFullScreenVideoActivity_ViewBinding implements Unbinder
{
  private RequestDetailsFullScreenVideoActivity target;

  public RequestDetailsFullScreenVideoActivity_ViewBinding(RequestDetailsFullScreenVideoActivity target, View source)
  {
    this.target = target;

    target.simpleExoPlayerView = Utils.findRequiredViewAsType(source, R.id.fullScreenVideo, "field 'simpleExoPlayerView'", PlayerView.class);
  }

  @Override
  public final void unbind()
  {
    RequestDetailsFullScreenVideoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.simpleExoPlayerView = null;

    this.target = null;
  }
}
