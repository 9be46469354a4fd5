/*
 * Three parallel lists filled together by NetworkScanTask; index i in each list describes the same
 * host.
 */
package com.evnolia.vlcdirectpro;

import java.util.LinkedList;
import java.util.List;

final class ScanResults {
	public List hosts = new LinkedList();
	public List ports = new LinkedList();
	public List names = new LinkedList();
}
