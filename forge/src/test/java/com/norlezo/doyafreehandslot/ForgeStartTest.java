/*
 * Runs the inherited start test on the Forge module's class path; it has no tests of its own.
 */
package com.norlezo.doyafreehandslot;

class ForgeStartTest extends StartTest {
}
