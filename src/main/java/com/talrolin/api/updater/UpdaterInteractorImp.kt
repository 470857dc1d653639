/*
 * Picks the release with the highest versionCode from updates.json and maps it to an UpdaterInfo
 * with an absolute URL. The fetch and the mapping run on the network scheduler, and the callbacks
 * run on the UI scheduler.
 */
package com.talrolin.api.updater

import com.lanlania.reactive.DefaultSingleSubscriber
import com.framework.SchedulerProvider
import com.framework.reactive.ErrorHandler

import io.reactivex.disposables.Disposable

class UpdaterInteractorImp(
    var service: UpdaterService,
    var schedulerProvider: SchedulerProvider,
    var errorHandler: ErrorHandler
) : UpdaterInteractor {

    override fun update(completed: (result: UpdaterInfo) -> Unit, error: (e: Throwable) -> Boolean): Disposable {

        // An empty MIOSK list makes last() throw inside map, which fails the Single. Among equal
        // version codes, the stable sort keeps list order, so the later listed entry wins.
        return service.getUpdateInfo()
            .subscribeOn(schedulerProvider.network())
            .map { updateDTO ->
                val update = updateDTO.mIOSK.sortedBy { it.versionCode }.last()

                var url = update.url

                // Relative URLs are resolved against the default host
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    url = "https://updates.example/${update.url}"
                }

                // MD5 becomes the checksum and Hidden becomes the debug flag.
                UpdaterInfo(url, update.md5, update.versionCode, update.size, update.hidden)
            }
            .observeOn(schedulerProvider.ui())
            .subscribeWith(
                DefaultSingleSubscriber<UpdaterInfo>(
                    callback = completed,
                    error = error,
                    errorHandler = errorHandler
                )
            )
    }
}
