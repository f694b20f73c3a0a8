/*
 * Downloads a native ad's icon, main image and video at the same time in the caller's scope, then
 * passes the assembled assets to one of two callbacks. Success needs the icon plus either the main
 * image or the video.
 */
package com.appodeal.ads.nativead.downloader

import com.appodeal.ads.MediaAssets
import com.appodeal.ads.ext.logInternal
import com.appodeal.ads.isLoaded
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal class NativeAssetsLoader(
    private val downloader: Downloader,
    private val assets: MediaAssets,
    private val onSuccess: (MediaAssets) -> Unit,
    private val onFailure: () -> Unit
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        with(assets) {
            // All three tasks start before any await, and only the main image may load as a GIF.
            val icon = scope.async { ImageLoadTask(icon, downloader, loadGif = false) }
            val mainImage = scope.async { ImageLoadTask(mainImage, downloader, loadGif = true) }
            val video = scope.async { VideoLoadTask(video, downloader) }

            // A null or failed task result leaves that asset null.
            val result = MediaAssets(
                icon = icon.await()?.getOrNull(),
                mainImage = mainImage.await()?.getOrNull(),
                video = video.await()?.getOrNull()
            )

            if (result.icon.isLoaded && (result.mainImage.isLoaded || result.video.isLoaded)) {
                onSuccess(result)
                logInternal(message = "Native assets were loaded")
            } else {
                onFailure()
                logInternal(message = "Native assets were not loaded")
            }
        }
    }
}
