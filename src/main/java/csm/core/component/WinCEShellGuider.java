/*
 * Gives Windows CE a command-line shell by running a BeanShell interpreter whose console is a
 * ShellFrame window, started and stopped through GuiderService's command entry; scripts can use
 * the component's rootService.
 */
package csm.core.component;

import bsh.ConsoleInterface;
import bsh.EvalError;
import bsh.Interpreter;

import csm.core.service.GuiderService;
import csm.meta.Component;
import csm.notation.Module;
import csm.notation.ProvidedService;

/**
 * <p>Title: csm</p>
 * <p>为Windows CE操作系统提供命令行提示接口</p> 
 */

@Module
public class WinCEShellGuider extends  Component {
	private static final  long  serialVersionUID = 1L;
	//提供命令激活服务接口
	@ProvidedService public GuiderService _guiderService;
	
	/**
	 * 命令解释器接口的实现，使用BeanShell作为脚本执行器
	 */
	class MyCommandEntry implements GuiderService.CommandEntry {
		private static final  long  serialVersionUID = 1L;
		
		ShellFrame shellFrame;
		ConsoleInterface console;
		Interpreter interpreter;
		Thread thread;

		public boolean start() {
			// The frame is created once and reused on every restart, while the interpreter is new
			// each time.
			if(shellFrame==null)
				shellFrame=new ShellFrame();
			interpreter=new Interpreter(shellFrame.getShellConsole());
			shellFrame.setVisible(true);
			try {
				// If binding rootService throws EvalError, start returns false and no thread is
				// launched.
				interpreter.set("rootService",rootService);
				thread = new Thread(interpreter);
				thread.start();
				return true;
			} catch (EvalError e) {
				e.printStackTrace();
				return false;
			}
		}

		public void stop() {
			// Clearing the fields lets a later start build a fresh interpreter and thread.
			if(thread!=null)thread.stop();
			interpreter=null;
			console=null;
			thread=null;
		}

		public String getTaxName() {
			return getClass().getName();
		}
	}


	public WinCEShellGuider() {
		super();
		//注册服务接口实例到元服务提供器
		_guiderService=new GuiderService();
		_guiderService.metaEntry=_metaEntry;
		_guiderService.commandEntry=new MyCommandEntry();
	}


}
