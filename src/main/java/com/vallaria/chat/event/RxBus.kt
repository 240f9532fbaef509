/*
 * A single bus for the whole process, built on a PublishSubject. post pushes an event to whatever
 * is subscribed at that moment, and toObservable or register filters the stream down to one type.
 * All the companion accessors return the same instance.
 */
package com.vallaria.chat.event

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

/**
 * The app's one event bus: what one screen posts reaches every screen that observes its type
 * (pay -> VIP, stamp and me; user detail -> user tab; likes and greetings between the feeds).
 * Observers get only the events posted after they subscribed.
 */
class RxBus private constructor() {

    /**
     * Serialized, so posts from different threads reach observers one at a time.
     */
    private val bus: Subject<Any> = PublishSubject.create<Any>().toSerialized()

    fun post(event: Any) {
        // With no subscriber of a matching type, the event is lost.
        bus.onNext(event)
    }

    /**
     * The events of this type, subclasses included.
     */
    fun <T> toObservable(eventType: Class<T>): Observable<T> = bus.ofType(eventType)

    /**
     * Works like toObservable. Each subscriber of a type gets its own copy of every matching
     * event.
     */
    fun <T> register(eventType: Class<T>): Observable<T> = toObservable(eventType)

    companion object {
        // The same bus in each form that the callers use
        @JvmField
        val instance = RxBus()

        @JvmStatic
        fun getInstance(): RxBus = instance

        @JvmStatic
        fun getDefault(): RxBus = instance

        @JvmStatic
        fun instance(): RxBus = instance
    }
}
