/*
 * Base class that keeps the object c from settings.b(), set by a(am), which must run before the
 * key-based accessors use c; the key params addresses c as a whole.
 */
package com.iflytek.thirdparty;

import android.text.TextUtils;

import com.iflytek.msc.MSC;
import com.iflytek.speech.a_2;

public abstract class y
{
	protected am c;
	public boolean a(am settings)
	{
		this.c = settings.b();
		return true;
	}
	public String a(String key)
	{
		if("params".equals(key))
			return c.toString();
		else
			return c.d(key);
	}


	public boolean a(String key, String value)
	{
		if(TextUtils.isEmpty(key))
			return false;
		else
		{
			if(key.equals("params"))
			{
				if(TextUtils.isEmpty(value))
					c.a();
				else
					c.b(value);
			}
			else
			if(TextUtils.isEmpty(value))
				return c.c(key);
			else
				c.a(key, value);
			
			return true;
		}
	}
	/**
	 * Checks run in order: an engine_mode of msc or plus decides at once; otherwise a null l.a()
	 * gives MSC, a cloud.d() other than AUTO is returned as is, a false MSC.b() gives PLUS, and
	 * only then does engine_type decide, where mix picks PLUS only when status is non-null and
	 * status.a() is true.
	 */
	protected y$a a(String current_engine_type, a_2 status)
	{	
			String engine_type = a("engine_mode");
			y$a mode = null;
			if("msc".equals(engine_type))
				mode = y$a.MSC;
			else if("plus".equals(engine_type))
				mode = y$a.PLUS;
			else
			{
				com.iflytek.cloud.l cloud = com.iflytek.cloud.l.a();
				if(cloud == null)
					mode = y$a.MSC;
				else if(cloud.d() != y$a.AUTO)
				{
					mode = cloud.d();
				}
				else if(!MSC.b())
				{
					mode = y$a.PLUS; 
				}
				else
				{
					// the configured engine type decides between local and cloud
					String configured_engine_type = a("engine_type");
					if("local".equals(configured_engine_type))
						mode = y$a.PLUS;
					else if("mix".equals(configured_engine_type))
					{
						if(status != null )
						{
							if(status.a())
								mode = y$a.PLUS;
							else
								mode = y$a.MSC;
						}
						else
							mode = y$a.MSC;
					}
					else 
						mode = y$a.MSC;
				}
			}
		return mode;
	}
}
