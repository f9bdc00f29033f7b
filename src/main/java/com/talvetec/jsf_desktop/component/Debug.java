/*
 * Runs text commands for a debug console and returns each reply as a string. handleCommand picks a
 * branch by exact, case-sensitive command name and checks the parameter count first, replying with
 * a resource message on a wrong count. Reads, writes and actions pass the first parameter to
 * JsfUtils as the target. Any exception inside a branch is caught and its stack trace becomes the
 * reply, so the method never throws.
 */
package com.talvetec.jsf_desktop.component;

import com.talvetec.jsf_desktop.messages.Resource;
import com.talvetec.jsf_desktop.util.DebugUtils;
import com.talvetec.jsf_desktop.util.JsfUtils;

import java.beans.PropertyDescriptor;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.util.Enumeration;
import java.util.Map;
import java.util.ResourceBundle;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.SessionScoped;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * Available debug console commands.
 */
@ManagedBean
@SessionScoped
public class Debug implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A null command matches no branch and falls through to the unknown-command reply. A null
	 * params array for a command that checks its length throws, and that ends up as a stack-trace
	 * reply.
	 */
	public String handleCommand(String command, String[] params) {

		try {

			if ("help".equals(command)) {
				return Resource.getString("debug.help");
			}
			else
			if ("mem".equals(command)) {
                Runtime runtime = Runtime.getRuntime();
                // Reports free, total and max heap bytes of this JVM, in that order, as the format
                // arguments.
                return Resource.getFormat("debug.command.mem", runtime.freeMemory(), runtime.totalMemory(), runtime.maxMemory());
			}
			else
			if ("get".equals(command)) {
				if (params.length != 1) {
					return Resource.getString("debug.get.params.error");
				}

				return String.valueOf(JsfUtils.get(params[0], Object.class));
			}
			else
			if ("set".equals(command)) {
				if (params.length != 2) {
					return Resource.getString("debug.set.params.error");
				}

				JsfUtils.set(params[0], String.class, params[1]);

				return Resource.getString("debug.success");
			}
			else
			if ("sizeof".equals(command)) {
                if (params.length != 1) {
                    return Resource.getString("debug.sizeof.params.error");
                }

                Object object = JsfUtils.get(params[0], Object.class);

                // A null value reports size 0 rather than an error. A non-null value that is not
                // Serializable is refused, and its class name is reported.
                int size = 0;
                if (object != null) {
                    if (!(object instanceof Serializable)) {
                        return Resource.getFormat("debug.sizeof.serializable.error", object.getClass().getName());
                    }

                    size = DebugUtils.sizeof((Serializable) object);
                }

                return Resource.getFormat("debug.sizeof.result", size);
			}
			else
			if ("list".equals(command)) {
				if (params.length != 1) {
					return Resource.getString("debug.list.params.error");
				}

				Object object = JsfUtils.get(params[0], Object.class);

				StringWriter writer = new StringWriter();
				PrintWriter print = new PrintWriter(writer);

				// Maps list their keys only, iterables list their elements, and resource bundles
				// list their keys. Anything else lists its bean property names, one per line.
				if (object instanceof Map) {
					for (Object key : ((Map) object).keySet()) {
						print.println(key);
					}
				}
				else
				if (object instanceof Iterable) {
					for (Object element : (Iterable) object) {
						print.println(element);
					}
				}
				else
				if (object instanceof ResourceBundle) {
					Enumeration<String> enumeration = ((ResourceBundle) object).getKeys();

					while (enumeration.hasMoreElements()) {
						print.println(enumeration.nextElement());
					}
				}
				else{
					for (PropertyDescriptor descriptor : PropertyUtils.getPropertyDescriptors(object)) {
						print.println(descriptor.getName());
					}
				}

				return writer.toString();
			}
			else
			if ("action".equals(command)) {
				if (params.length != 1) {
					return Resource.getString("debug.action.params.error");
				}

				return String.valueOf(JsfUtils.action(params[0], Object.class));
			}

			return Resource.getFormat("debug.command.unknown", command);

		}
		catch (Exception exception) {

			StringWriter writer = new StringWriter();
			PrintWriter print = new PrintWriter(writer);

			exception.printStackTrace(print);

			return writer.toString();
		}
	}

	/**
	 * Always throws a checked exception with a fixed message.
	 */
	public void exception() throws Exception {
		throw new Exception("Debug Exception");
	}
}
