/*
 * Listens to LeakCanary events and, when a heap analysis succeeds, uploads through LeakcanaryInit
 * and logs each trace of each leak found.
 */
package com.draterex.dragon

import android.util.Log
import leakcanary.EventListener
import shark.HeapAnalysisSuccess
import shark.Leak
import shark.LeakTrace

internal object LeakcanaryInitAnalysisUploadListener : EventListener {

    override fun onEvent(event: EventListener.Event) {
        if (event is EventListener.Event.HeapAnalysisDone.HeapAnalysisSucceeded) {
            val heapAnalysis: HeapAnalysisSuccess = event.heapAnalysis as HeapAnalysisSuccess

            // allLeaks covers both application and library leaks.
            val leaks: List<Leak> = heapAnalysis.allLeaks.toList()
            for (leak in leaks) {
                val lst: List<LeakTrace> = leak.leakTraces
                for (leakTrace in lst) {
                    // Each trace is uploaded separately, so a leak with three traces produces
                    // three custom logs.
                    LeakcanaryInit.uploadUMCustomException(leakTrace.toString())
                    //检测到内存泄露，输出到控制台
                    Log.e("devuser", "内存泄漏啦,\n$leakTrace")
                }

            }
        }

    }
}
