package app.tasks

abstract class TaskDispatcher : kotlinx.coroutines.CoroutineDispatcher() {
     var time: Long = 0
     var running = false
     var queue: ArrayQueue<Runnable>? = null

    // Takes the oldest queued task, if any, and runs it.
    fun runNext(): Boolean {
        val queue = this.queue ?: return false
        val head = queue.head
        var next: Any? = null
        // When head equals queue.tail the queue is empty, so nothing is taken and runNext returns
        // false.
        if (head != queue.tail) {
            val elements = queue.elements
            next = elements[head]
            // Clear the slot so the array no longer holds the taken task.
            elements[head] = null
            // The array size is a power of two, so the mask wraps the head index.
            queue.head = (head + 1) and (elements.size - 1)
        }
        val task = next as Runnable? ?: return false
        task.run()
        return true
    }

    // 1 shl 32 when highWord is true, otherwise 1.
    fun scaleFor(highWord: Boolean) = if (highWord) 1L shl 32 else 1L
}
