/*
 * Shows a document whose URL comes in the intent extras inside a WebView by loading it through an
 * embedded online viewer page. A progress dialog stays up from the start of loading until the page
 * reports it has finished. The save menu action passes the same URL and the optional MIME type to
 * ContentTypeUtils.saveFile. Without a URL extra the activity calls finish and loads nothing.
 */
package bundle.android.views.activity.base

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.webkit.WebView
import android.webkit.WebViewClient

import bundle.android.utils.ContentTypeUtils
import bundle.android.views.dialogs.CustomProgressDialog

import butterknife.BindView
import butterknife.ButterKnife

import com.wassabi.northmiamibeach.R

class PdfWebView : AbstractMainActivity() {

    /**
     * Stays empty when the intent has no URL, which is what the save action checks before calling
     * saveFile.
     */
    private var itemUrl=""
    private var itemMime=""

    @BindView(R.id.webView)
    lateinit var webView: WebView
    lateinit var loadingDialog: CustomProgressDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pdfwebview)

        ButterKnife.bind(this)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        loadingDialog = CustomProgressDialog(this, getString(R.string.loadingDialog))

        // finish in the else branch does not return from onCreate, so the MIME extra below is
        // still read.
        if (intent.getStringExtra("IMG_URL_KEY") != null) {
            itemUrl = intent.getStringExtra("IMG_URL_KEY")!!
            loadingDialog.show()

            webView.settings.javaScriptEnabled = true
            webView.settings.setAllowFileAccess(false)
            // The document is rendered through the Google Drive embedded viewer, its address encoded
            webView.loadUrl("https://drive.google.com/viewerng/viewer?embedded=true&url=" + Uri.encode(itemUrl))
            // The client's only job is to dismiss the loading dialog once the viewer page has
            // finished loading.
            webView.webViewClient = object : WebViewClient(){
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    loadingDialog.dismiss()
                }
            }

        } else {
            finish()
        }

        if (intent.getStringExtra("IMG_MIME_KEY") != null) {
            itemMime = intent.getStringExtra("IMG_MIME_KEY")!!
        }
    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.savemenu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {

            R.id.action_save -> {
                // Skips saving when no URL was received. The menu event is still consumed by
                // returning true.
                if (!TextUtils.isEmpty(itemUrl)) {
                    ContentTypeUtils.saveFile(this,itemUrl,itemMime)
                }

                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }
}
