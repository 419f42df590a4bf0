/*
 * Maps each CoroutineScheduler.WorkerState ordinal to a small case number, so a switch over worker
 * states can index this array by ordinal and branch on the stored number.
 */
package app.scheduling.map;

import kotlinx.coroutines.scheduling.CoroutineScheduler;

public final class WorkerStateMap {
    /**
     * Sized by the enum's value count and indexed by ordinal(), so any state not assigned below
     * keeps the default 0.
     */
    public static final int[] $SwitchMap$kotlinx$coroutines$scheduling$CoroutineScheduler$WorkerState = new int[CoroutineScheduler.WorkerState.values().length];

    static {
        // Case numbers run 1 to 5 in the order listed; for example PARKING's ordinal slot holds 1
        // and TERMINATED's holds 5.
        $SwitchMap$kotlinx$coroutines$scheduling$CoroutineScheduler$WorkerState[CoroutineScheduler.WorkerState.PARKING.ordinal()] = 1;
        $SwitchMap$kotlinx$coroutines$scheduling$CoroutineScheduler$WorkerState[CoroutineScheduler.WorkerState.BLOCKING.ordinal()] = 2;
        $SwitchMap$kotlinx$coroutines$scheduling$CoroutineScheduler$WorkerState[CoroutineScheduler.WorkerState.CPU_ACQUIRED.ordinal()] = 3;
        $SwitchMap$kotlinx$coroutines$scheduling$CoroutineScheduler$WorkerState[CoroutineScheduler.WorkerState.DORMANT.ordinal()] = 4;
        $SwitchMap$kotlinx$coroutines$scheduling$CoroutineScheduler$WorkerState[CoroutineScheduler.WorkerState.TERMINATED.ordinal()] = 5;
    }
}
