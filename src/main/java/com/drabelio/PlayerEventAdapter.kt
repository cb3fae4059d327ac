/*
 * Implements the f1_2.c_2 listener with an empty body for each callback it overrides, so any event
 * it receives is ignored. The class is open and keeps no state: a subclass can override only the
 * callbacks it needs and leave the rest empty. MainActivity keeps one instance, adds it to the
 * player when the service connects and removes the same instance in onStop or
 * onServiceDisconnected. While attached, this adapter reacts to no event.
 */
package com.drabelio

import f3.c1_2
import f3.e1
import f3.f1_2
import f3.n_2
import f3.r0_2
import f3.r1_2
import f3.s1_2
import f3.t0_2

import h3.d_2

import m5.p_2

import x4.c_2

import z3.a_2

/** A player listener whose callbacks do nothing. */
open class PlayerEventAdapter : f1_2.c_2 {

    override fun c0(timeline: r1_2, reason: Int) {}

    override fun G(playWhenReady: Boolean, playbackState: Int) {}

    override fun I(error: s1_2?) {}

    override fun S(error: c1_2?) {}

    override fun L(reason: Int) {}

    override fun N(isPlaying: Boolean) {}

    override fun U(playWhenReady: Boolean, reason: Int) {}

    override fun a0(isLoading: Boolean) {}

    override fun q() {}

    override fun h0(state: f1_2.a_2?) {}

    override fun K(events: f1_2.b_2?) {}

    override fun n0(position: Int, fromUser: Boolean) {}

    override fun P(trackInfo: d_2?) {}

    override fun F(audioOffload: Int) {}

    override fun T(state: Int) {}

    override fun E(textCue: c_2?) {}

    override fun f0(reason: f1_2.d_2?, newPosition: f1_2.d_2?, reason2: Int) {}

    override fun g0(mediaItem: r0_2?, reason: Int) {}

    override fun f() {}

    override fun l(loading: Boolean) {}

    override fun b(metadata: p_2?) {}

    override fun b0(playbackState: Int, playWhenReady: Int) {}

    override fun p0(isLooping: Boolean) {}

    override fun m0(mediaMetadata: t0_2?) {}

    override fun H(playbackParameters: n_2?) {}

    override fun j() {}

    override fun k() {}

    override fun n(cues: List<*>?) {}

    override fun o0(error: e1?) {}

    override fun h(error: c1_2?) {}

    override fun p(cueGroup: a_2?) {}

}
