/*
 * Looks up the PDF screen's WebView by id and assigns it to the target's field, failing if it is
 * missing or has the wrong type. unbind clears the field and the target, and a second call throws.
 */
package bundle.android.views.activity.base;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wassabi.northmiamibeach.R;

public final class PdfWebView_ViewBinding implements Unbinder
{
  private PdfWebView target;

  public PdfWebView_ViewBinding(PdfWebView target, View source)
  {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
  }

  @Override
  public final void unbind()
  {
    PdfWebView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.webView = null;

    this.target = null;
  }
}
