package app.task;

/**
 * Every getSize() call reruns source.invoke(), so two calls run it twice.
 */
public final class WrappedTask extends DownloadTask {
	public final kotlin.jvm.functions.Function0 source;


	// tag 与 required 未使用，父类只接收 name 和最后一个布尔参数
	public WrappedTask(kotlin.jvm.functions.Function0 source, String tag, boolean required,
	                   String name, boolean isRequired) {
		super(name, isRequired);
		this.source = source;
	}

	@Override
	public long getSize() {
		// 执行传入的任务，固定返回 -1
		this.source.invoke();
		return -1L;
	}
}
