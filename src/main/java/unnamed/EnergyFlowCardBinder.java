/*
 * Acts as a two-argument function whose behaviour is chosen by kind. Kind 0 inflates the energy
 * flow card layout for the given parent and checks that nine child views exist. It wraps the
 * needed ones in a binding and view holder, styles the card surface, and returns the holder. If a
 * view is missing, it reports that view's resource name and returns null. Any other kind returns
 * the first argument when it is non-null, else the second when it is a ThreadContextAccessor, else
 * null.
 */
package unnamed;

import android.view.LayoutInflater;
import androidx.viewbinding.ViewBindings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilanix.batterymeter.R;
import com.prilanix.batterymeter.views.EnergyFlowChartView;

public final class EnergyFlowCardBinder implements Function2 {
	public final int kind;


	public EnergyFlowCardBinder(int kind) {
		this.kind = kind;
	}


	@Override
	public final Object invoke(Object obj, Object obj2) {
		int kind = this.kind;
		Object obj3 = null;
		switch (kind) {
			case 0: {
				ViewGroup viewGroup = (ViewGroup) obj;
				ChargerCardListener dataViewListener = (ChargerCardListener) obj2;

				// Passing false means the parent only supplies layout parameters, and attaching
				// the view is left to the caller.
				View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_energy_flow_card, viewGroup, false);

				// i always holds the id currently being looked up, so when a lookup fails it names
				// the missing view for the error report below.
				int i = R.id.energyChart;
				EnergyFlowChartView energyFlowChartView = (EnergyFlowChartView) ViewBindings.findChildViewById(view, R.id.energyChart);

				if (energyFlowChartView != null) {
					i = R.id.ivChevron;
					ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.ivChevron);

					if (imageView != null) {
						i = R.id.ivPower;
						ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, R.id.ivPower);

						if (imageView2 != null) {
							i = R.id.ivVoltage;
							ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(view, R.id.ivVoltage);

							if (imageView3 != null) {
								i = R.id.tvCurrentUnit;
								TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.tvCurrentUnit);

								if (textView != null) {
									i = R.id.tvCurrentValue;
									TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.tvCurrentValue);

									if (textView2 != null) {
										i = R.id.tvEnergyTitle;
										TextView textView3 = (TextView) ViewBindings.findChildViewById(view, R.id.tvEnergyTitle);

										if (textView3 != null) {
											i = R.id.tvPower;
											TextView textView4 = (TextView) ViewBindings.findChildViewById(view, R.id.tvPower);

											if (textView4 != null) {
												i = R.id.tvVoltage;
												TextView textView5 = (TextView) ViewBindings.findChildViewById(view, R.id.tvVoltage);

												if (textView5 != null) {
													// The inflated root is cast to ConstraintLayout, so
													// the layout's root element must be one.
													ConstraintLayout constraintLayout = (ConstraintLayout) view;
													// Only the chart and four text views go into the
													// binding; the three image views and the title are
													// looked up just to confirm they exist.
													EnergyFlowCardBinding binding = new EnergyFlowCardBinding(constraintLayout, energyFlowChartView, textView, textView2, textView4, textView5);
													BindingViewHolder si = new EnergyFlowCardHolder(binding);

													BatteryUtils.setCardSurface(((EnergyFlowCardBinding) si.binding).root);

													return si;
												}
											}
										}
									}
								}
							}
						}
					}
				}

				// Reached only after a lookup returned null. For example, if tvPower is absent, i
				// is R.id.tvPower and its full resource name is reported. If report returns, the
				// break leads to a null result.
				String resourceName = view.getResources().getResourceName(i);
				ErrorReporter.report("Missing required view with ID: ".concat(resourceName));

				break;
			}


			default: {
				ThreadContextAccessor ju = (ThreadContextAccessor) obj;
				CoroutineContextSpec.Element a = (CoroutineContextSpec.Element) obj2;

				// For example, a null first argument with a ThreadContextAccessor element returns
				// that element, while a null first argument with any other element returns null.
				obj3 = ju != null
						? ju
						: a
								instanceof ThreadContextAccessor ? (ThreadContextAccessor) a
								: null;
			}
		}

		return obj3;
	}

}
