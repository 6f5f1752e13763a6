/*
 * Plays a video full screen with ExoPlayer from a URL passed in the intent extras, starting
 * playback as soon as the source is ready. The player is built in onCreate only when the URL is
 * non-empty, and it is released and cleared in onDestroy. Unlike PdfWebView, a missing URL does
 * not close the activity: the player stays null and the view has nothing to play. The save menu
 * item passes the URL and the MIME type to ContentTypeUtils.saveFile.
 */
package bundle.android.views.activity.base

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem

import bundle.android.utils.AppUtils
import bundle.android.utils.ContentTypeUtils

import butterknife.BindView
import butterknife.ButterKnife

import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.wassabi.northmiamibeach.R

class RequestDetailsFullScreenVideoActivity : AbstractMainActivity() {
  private var itemUrl = ""
  private var itemMime = ""

  @BindView(R.id.simpleExoPlayerView)
  lateinit var simpleExoPlayerView: PlayerView

  /**
   * Null when no URL was supplied, and again after onDestroy has released it.
   */
  private var player: SimpleExoPlayer? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_request_details_full_screen_video)
    ButterKnife.bind(this)
    supportActionBar!!.title = getString(R.string.requestdetails)
    supportActionBar!!.setDisplayHomeAsUpEnabled(true)

    val args = intent.extras

    if (args != null) {
      // The empty-string defaults mean a missing key gives "" rather than null, so the isNotEmpty
      // check below covers both cases.
      itemUrl = args.getString("IMG_URL_KEY", "")
      itemMime = args.getString("IMG_MIME_KEY", "")
      if (itemUrl.isNotEmpty()) {
        // The bandwidth meter feeds adaptive track selection, which the track selector uses when
        // choosing among the available tracks.
        val bandwidthMeter = DefaultBandwidthMeter()
        val videoTrackSelectionFactory = AdaptiveTrackSelection.Factory(bandwidthMeter)
        val trackSelector = DefaultTrackSelector(videoTrackSelectionFactory)
        player = ExoPlayerFactory.newSimpleInstance(this, trackSelector)
        simpleExoPlayerView.setPlayer(player)

        // Network requests carry a user agent built from the app name.
        val dataSourceFactory = DefaultDataSourceFactory(this, Util.getUserAgent(this, AppUtils.getAppName(this)))
        val extractorsFactory = DefaultExtractorsFactory()
        // The extractors factory detects the media file's container format from the stream itself,
        // rather than from the MIME extra.
        val videoSource =
          ExtractorMediaSource(Uri.parse(itemUrl), dataSourceFactory, extractorsFactory)
        player?.prepare(videoSource)
        // Playback starts without user action once the prepared source has buffered enough.
        player?.playWhenReady = true
      }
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
        if (!TextUtils.isEmpty(itemUrl)) {
          ContentTypeUtils.saveFile(this, itemUrl, itemMime)
        }
        return true
      }
    }

    return super.onOptionsItemSelected(item)
  }

  /**
   * Releasing frees the player's resources. Setting the field to null keeps a released instance
   * from being reused.
   */
  override fun onDestroy() {
    super.onDestroy()

    if (player != null) {
      player?.release()
      player = null
    }
  }
}
