/*
 * Produces ID strings made of two hex-encoded random longs joined by an underscore, drawn from a
 * lazily created single instance. That instance owns two Random generators. One is seeded with the
 * current time in milliseconds. The other is seeded with a hash of machine-dependent data: system
 * properties, locale names, a short CPU busy-count, runtime memory figures and the local host
 * address. Callers obtain the instance through factory, and each generate call then draws one
 * value from each generator.
 */
package org.pelbevel.tools;

import java.net.InetAddress;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;
import java.util.Random;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class UniqueID
{
	//<editor-fold defaultstate="collapsed" desc="declarations">
	//////////////////////////////////////////////////////////////////////////////////////////////////
	///// declarations
	//////////////////////////////////////////////////////////////////////////////////////////////////

	private static final transient Logger LOG = LogManager.getLogger(UniqueID.class);

	/** Singleton */
	private static UniqueID singletonInstance = null;

	/** the generator producing the unique number in space */
	private Random uniqueSpaceGenerator;
	/** the generator producing the unique number in time */
	private Random uniqueTimeGenerator;
	//</editor-fold>



	//<editor-fold defaultstate="collapsed" desc="lifecycle">
	//////////////////////////////////////////////////////////////////////////////////////////////////
	///// lifecycle
	//////////////////////////////////////////////////////////////////////////////////////////////////

	private UniqueID()
	{
		preInit();
		init();
		postInit();
	}



	private void preInit()
	{
	}



	private void init()
	{
		initFields();
	}



	private void postInit()
	{
	}



	private void initFields()
	{
		// Both generators are seeded once here; repeated generate calls walk their sequences.
		uniqueTimeGenerator  = new Random(createTimeSeed());
		uniqueSpaceGenerator = new Random(createSpaceSeed());
	}
	//</editor-fold>



	//<editor-fold defaultstate="collapsed" desc="factory">
	//////////////////////////////////////////////////////////////////////////////////////////////////
	///// factory
	//////////////////////////////////////////////////////////////////////////////////////////////////

	public static synchronized UniqueID factory()
	{
		// synchronized makes concurrent first calls create a single instance; later calls return
		// the same object.
		if (singletonInstance == null) {
			singletonInstance = new UniqueID();
		}

		return singletonInstance;
	}
	//</editor-fold>



	//<editor-fold defaultstate="collapsed" desc="tester">
	//////////////////////////////////////////////////////////////////////////////////////////////////
	///// tester
	//////////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * @param args the command line arguments
	 */
	public static void main(String[] args)
	{
		UniqueID id = factory();
		
		for (int i = 0; i < 10; i++) {
			System.out.println("id: " + id.generate());
		}
		
		// Ends the JVM explicitly after printing ten IDs.
		System.exit(0);
	}
	//</editor-fold>



	//<editor-fold defaultstate="collapsed" desc="generation">
	//////////////////////////////////////////////////////////////////////////////////////////////////
	///// generation
	//////////////////////////////////////////////////////////////////////////////////////////////////

	public String generate()
	{
		long uniqueInSpace = uniqueSpaceGenerator.nextLong();
		long uniqueInTime  = uniqueTimeGenerator.nextLong();
		
		// Long.toHexString prints the value unsigned and without leading zeros, so parts vary in
		// length: 255 gives "ff", while any negative value gives 16 digits.
		return Long.toHexString(uniqueInSpace) + "_" + Long.toHexString(uniqueInTime);
	}





	private long createTimeSeed()
	{
		return System.currentTimeMillis();
	}



	private long createSpaceSeed()
	{
		StringBuilder hash = new StringBuilder();
	
		Properties properties = System.getProperties();
		// Each property key is cast to String, and the order follows the table's enumeration.
		Enumeration enumeration = properties.keys();
		while (enumeration.hasMoreElements()) {
			String key = (String)enumeration.nextElement();
			hash.append(key + properties.getProperty(key));
		}
		
		for (Locale locale : Locale.getAvailableLocales()) {
			hash.append(locale.getCountry());
			hash.append(locale.getDisplayCountry());
			hash.append(locale.getDisplayName());
		}
		
		hash.append(cpuCycleTest());
		hash.append(Runtime.getRuntime().availableProcessors());
		hash.append(Runtime.getRuntime().freeMemory());
		hash.append(Runtime.getRuntime().maxMemory());
		hash.append(Runtime.getRuntime().totalMemory());
		try {
			// A failing host lookup is ignored, so the seed is then built without the address.
			hash.append(InetAddress.getLocalHost());
		}
		catch (Exception e) {
		}
		
		// String.hashCode is an int, so the long seed is that int widened with its sign and stays
		// within int range.
		return hash.hashCode();
	}



	private long cpuCycleTest()
	{
		long measure;
		
		CounterThread counterThread = new CounterThread();
		counterThread.start();
		// Lets the counter run for about 100 ms, then interrupts it and reads the count at once,
		// so the figure depends on machine speed and scheduling.
		try { Thread.sleep(100); counterThread.interrupt(); } catch (Exception e) { }
		measure = counterThread.getCounter();
		
		return measure;
	}
	//</editor-fold>



	//<editor-fold defaultstate="collapsed" desc="class CounterThread">
	//////////////////////////////////////////////////////////////////////////////////////////////////
	///// class CounterThread
	//////////////////////////////////////////////////////////////////////////////////////////////////

	private static class CounterThread extends Thread
	{
		private long counter;

		
		
		@Override
		public void run()
		{
			counter = 0;
			// Counts busily until interrupted, starting again from 0 on each run.
			while (!isInterrupted()) {
				counter++;
			}
		}
		

		
		public long getCounter()
		{
			return counter;
		}
	}
	//</editor-fold>
}
