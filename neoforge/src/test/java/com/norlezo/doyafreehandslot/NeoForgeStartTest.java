package com.norlezo.doyafreehandslot;

/**
 * Runs the inherited start test on the NeoForge module's class path; it has no tests of its own.
 */
class NeoForgeStartTest extends StartTest {
}
